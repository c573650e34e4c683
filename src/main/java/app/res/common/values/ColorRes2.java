package app.res.common.values;

import com.netease.jzpajzs.R;

public final class ColorRes2 {
    public static final int common_red = R.color.common_red;
}
