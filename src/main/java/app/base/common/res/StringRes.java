package app.base.common.res;

import com.netease.jzpajzs.R;

public final class StringRes {
    public static final int common_game_3v3v3 = R.string.common_game_3v3v3;
    public static final int common_game_5v5 = R.string.common_game_5v5;
    public static final int common_game_bot = R.string.common_game_bot;
    public static final int common_game_chess = R.string.common_game_chess;
    public static final int common_game_clone = R.string.common_game_clone;
    public static final int common_game_custom = R.string.common_game_custom;
    public static final int common_game_imba = R.string.common_game_imba;
    public static final int common_game_ladder = R.string.common_game_ladder;
    public static final int common_game_solo = R.string.common_game_solo;
    public static final int common_hero_all = R.string.common_hero_all;
    public static final int common_hero_all_detail = R.string.common_hero_all_detail;
    public static final int common_hero_line_bottom = R.string.common_hero_line_bottom;
    public static final int common_hero_line_middle = R.string.common_hero_line_middle;
    public static final int common_hero_line_support = R.string.common_hero_line_support;
    public static final int common_hero_line_top = R.string.common_hero_line_top;
    public static final int common_hero_line_wild = R.string.common_hero_line_wild;
    public static final int common_hero_line_wild2 = R.string.common_hero_line_wild2;
    public static final int common_hero_mag = R.string.common_hero_mag;
    public static final int common_hero_mag_detail = R.string.common_hero_mag_detail;
    public static final int common_hero_mark = R.string.common_hero_mark;
    public static final int common_hero_mark_detail = R.string.common_hero_mark_detail;
    public static final int common_hero_ninja = R.string.common_hero_ninja;
    public static final int common_hero_ninja_detail = R.string.common_hero_ninja_detail;
    public static final int common_hero_samurai = R.string.common_hero_samurai;
    public static final int common_hero_samurai_detail = R.string.common_hero_samurai_detail;
    public static final int common_hero_support = R.string.common_hero_support;
    public static final int common_hero_support_detail = R.string.common_hero_support_detail;
    public static final int common_hero_tank = R.string.common_hero_tank;
    public static final int common_hero_tank_detail = R.string.common_hero_tank_detail;
    public static final int common_level_1 = R.string.common_level_1;
    public static final int common_level_2 = R.string.common_level_2;
    public static final int common_level_3 = R.string.common_level_3;
    public static final int common_level_4 = R.string.common_level_4;
    public static final int common_level_5 = R.string.common_level_5;
    public static final int common_level_6 = R.string.common_level_6;
}
