package app.res.common.values;

import com.netease.jzpajzs.R;

public final class DrawableRes2 {
    public static final int drawable_loading = R.drawable.drawable_loading;
    public static final int ic_emoji = R.drawable.ic_emoji;
    public static final int ic_keyboard = R.drawable.ic_keyboard;
}
