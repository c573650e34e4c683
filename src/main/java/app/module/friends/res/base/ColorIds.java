package app.module.friends.res.base;

import com.netease.jzpajzs.R;

public final class ColorIds {
    public static final int common_red = R.color.common_red;
}
