package app.res.common.ui.ids;

import com.netease.jzpajzs.R;

public final class StringIds {
    public static final int player_column_avg_assist = R.string.player_column_avg_assist;
    public static final int player_column_avg_dead = R.string.player_column_avg_dead;
    public static final int player_column_avg_join_rate = R.string.player_column_avg_join_rate;
    public static final int player_column_avg_kill = R.string.player_column_avg_kill;
    public static final int player_column_hero_pool = R.string.player_column_hero_pool;
    public static final int player_column_hurt_rate = R.string.player_column_hurt_rate;
    public static final int player_column_kda = R.string.player_column_kda;
    public static final int player_column_match_count = R.string.player_column_match_count;
    public static final int player_column_match_name = R.string.player_column_match_name;
    public static final int player_column_mvp = R.string.player_column_mvp;
}
