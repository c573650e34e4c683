package app.forum.base.module.me;

import com.netease.jzpajzs.R;

public final class StringIds {
    public static final int game_cur_season = R.string.game_cur_season;
    public static final int game_season_dpm = R.string.game_season_dpm;
    public static final int game_season_gpm = R.string.game_season_gpm;
    public static final int game_season_kda = R.string.game_season_kda;
    public static final int game_season_select = R.string.game_season_select;
    public static final int game_season_share_bmg = R.string.game_season_share_bmg;
    public static final int game_season_share_dmg = R.string.game_season_share_dmg;
    public static final int game_season_war_rate = R.string.game_season_war_rate;
    public static final int me_fragment_ability_detail_ability = R.string.me_fragment_ability_detail_ability;
    public static final int me_fragment_ability_detail_data = R.string.me_fragment_ability_detail_data;
    public static final int me_fragment_title_ability = R.string.me_fragment_title_ability;
}
