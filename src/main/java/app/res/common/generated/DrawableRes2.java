package app.res.common.generated;

import com.netease.jzpajzs.R;

public final class DrawableRes2 {
    public static final int drawable_loading = R.drawable.drawable_loading;
    public static final int ic_error_gray = R.drawable.ic_error_gray;
}
