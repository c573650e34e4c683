package app.ui.ids2;

import com.netease.jzpajzs.R;

public final class ColorIds {
    public static final int color_222222 = R.color.color_222222;
}
