package app.ui.ids3;

import com.netease.jzpajzs.R;

public final class DrawableRes2 {
    public static final int bg_star_default = R.drawable.bg_star_default;
    public static final int ic_add_avatar = R.drawable.ic_add_avatar;
    public static final int ic_add_photo = R.drawable.ic_add_photo;
    public static final int ic_bind_step1 = R.drawable.ic_bind_step1;
    public static final int ic_bind_step2 = R.drawable.ic_bind_step2;
    public static final int ic_default_avatar = R.drawable.ic_default_avatar;
    public static final int ic_default_avatar_round = R.drawable.ic_default_avatar_round;
    public static final int ic_error_empty_equip = R.drawable.ic_error_empty_equip;
    public static final int ic_error_gray = R.drawable.ic_error_gray;
    public static final int ic_selected_round = R.drawable.ic_selected_round;
    public static final int ic_separation = R.drawable.ic_separation;
    public static final int ic_unselected_round = R.drawable.ic_unselected_round;
    public static final int selector_tab_all = R.drawable.selector_tab_all;
    public static final int selector_tab_mag = R.drawable.selector_tab_mag;
    public static final int selector_tab_mark = R.drawable.selector_tab_mark;
    public static final int selector_tab_ninja = R.drawable.selector_tab_ninja;
    public static final int selector_tab_samurai = R.drawable.selector_tab_samurai;
    public static final int selector_tab_support = R.drawable.selector_tab_support;
    public static final int selector_tab_tank = R.drawable.selector_tab_tank;
}
