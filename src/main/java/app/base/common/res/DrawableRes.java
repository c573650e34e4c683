package app.base.common.res;

import com.netease.jzpajzs.R;

public final class DrawableRes {
    public static final int ic_chess_level_1_1 = R.drawable.ic_chess_level_1_1;
    public static final int ic_chess_level_1_2 = R.drawable.ic_chess_level_1_2;
    public static final int ic_chess_level_1_3 = R.drawable.ic_chess_level_1_3;
    public static final int ic_chess_level_2_1 = R.drawable.ic_chess_level_2_1;
    public static final int ic_chess_level_2_2 = R.drawable.ic_chess_level_2_2;
    public static final int ic_chess_level_2_3 = R.drawable.ic_chess_level_2_3;
    public static final int ic_chess_level_3_1 = R.drawable.ic_chess_level_3_1;
    public static final int ic_chess_level_3_2 = R.drawable.ic_chess_level_3_2;
    public static final int ic_chess_level_3_3 = R.drawable.ic_chess_level_3_3;
    public static final int ic_chess_level_4_1 = R.drawable.ic_chess_level_4_1;
    public static final int ic_chess_level_4_2 = R.drawable.ic_chess_level_4_2;
    public static final int ic_chess_level_4_3 = R.drawable.ic_chess_level_4_3;
    public static final int ic_chess_level_5_1 = R.drawable.ic_chess_level_5_1;
    public static final int ic_chess_level_5_2 = R.drawable.ic_chess_level_5_2;
    public static final int ic_chess_level_5_3 = R.drawable.ic_chess_level_5_3;
    public static final int ic_hero_tab_all_normal = R.drawable.ic_hero_tab_all_normal;
    public static final int ic_hero_tab_mag_normal = R.drawable.ic_hero_tab_mag_normal;
    public static final int ic_hero_tab_mark_normal = R.drawable.ic_hero_tab_mark_normal;
    public static final int ic_hero_tab_ninja_normal = R.drawable.ic_hero_tab_ninja_normal;
    public static final int ic_hero_tab_samurai_normal = R.drawable.ic_hero_tab_samurai_normal;
    public static final int ic_hero_tab_support_normal = R.drawable.ic_hero_tab_support_normal;
    public static final int ic_hero_tab_tank_normal = R.drawable.ic_hero_tab_tank_normal;
    public static final int ic_match_3v3v3 = R.drawable.ic_match_3v3v3;
    public static final int ic_match_chess = R.drawable.ic_match_chess;
    public static final int ic_match_rank = R.drawable.ic_match_rank;
    public static final int ic_normal_5v5 = R.drawable.ic_normal_5v5;
}
