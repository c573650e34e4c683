package app.ui.res.generated.ids;

import com.netease.jzpajzs.R;

public final class ColorRes {
    public static final int common_red = R.color.common_red;
}
