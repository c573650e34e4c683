package app.lib.core.module.res;

import com.netease.jzpajzs.R;

public final class ColorRes {
    public static final int color_6F7082 = R.color.color_6F7082;
}
