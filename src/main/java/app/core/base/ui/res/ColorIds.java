package app.core.base.ui.res;

import com.netease.jzpajzs.R;

public final class ColorIds {
    public static final int text_empty = R.color.text_empty;
}
