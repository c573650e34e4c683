package app.ui.ids3;

import com.netease.jzpajzs.R;

public final class Colors {
    public static final int common_red = R.color.common_red;
}
