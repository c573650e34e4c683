package app.res;

import com.netease.jzpajzs.R;

public final class Drawables {
    public static final int ic_emoji = R.drawable.ic_emoji;
    public static final int ic_keyboard = R.drawable.ic_keyboard;
}
