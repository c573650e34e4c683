package app.ui.ids2;

import com.netease.jzpajzs.R;

public final class StringIds {
    public static final int team_column_avg_dashe = R.string.team_column_avg_dashe;
    public static final int team_column_avg_gold = R.string.team_column_avg_gold;
    public static final int team_column_avg_shiju = R.string.team_column_avg_shiju;
    public static final int team_column_avg_vision = R.string.team_column_avg_vision;
    public static final int team_column_match_count = R.string.team_column_match_count;
    public static final int team_column_match_name = R.string.team_column_match_name;
    public static final int team_column_total_assist = R.string.team_column_total_assist;
    public static final int team_column_total_dead = R.string.team_column_total_dead;
    public static final int team_column_total_kill = R.string.team_column_total_kill;
    public static final int team_column_win_lose = R.string.team_column_win_lose;
    public static final int team_column_win_rate = R.string.team_column_win_rate;
}
