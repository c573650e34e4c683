package app.modules.me.res.values;

import com.netease.jzpajzs.R;

public final class ColorRes2 {
    public static final int colorPrimary = R.color.colorPrimary;
}
