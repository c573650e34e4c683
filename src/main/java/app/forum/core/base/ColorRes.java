package app.forum.core.base;

import com.netease.jzpajzs.R;

public final class ColorRes {
    public static final int color_E64551 = R.color.color_E64551;
    public static final int text_black1 = R.color.text_black1;
}
