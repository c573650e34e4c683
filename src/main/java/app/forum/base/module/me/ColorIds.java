package app.forum.base.module.me;

import com.netease.jzpajzs.R;

public final class ColorIds {
    public static final int color_ability_chart_background_red = R.color.color_ability_chart_background_red;
    public static final int color_ability_chart_red = R.color.color_ability_chart_red;
    public static final int color_ability_chart_red_fill = R.color.color_ability_chart_red_fill;
    public static final int color_divider = R.color.color_divider;
    public static final int text_black1 = R.color.text_black1;
    public static final int text_black2 = R.color.text_black2;
}
