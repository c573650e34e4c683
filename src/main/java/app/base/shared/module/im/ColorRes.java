package app.base.shared.module.im;

import com.netease.jzpajzs.R;

public final class ColorRes {
    public static final int common_green = R.color.common_green;
}
