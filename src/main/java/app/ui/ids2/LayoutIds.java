package app.ui.ids2;

import com.netease.jzpajzs.R;

public final class LayoutIds {
    public static final int activity_team_home_detail = R.layout.activity_team_home_detail;
    public static final int activity_team_player_home_detail = R.layout.activity_team_player_home_detail;
    public static final int fragment_child_game = R.layout.fragment_child_game;
    public static final int fragment_child_live = R.layout.fragment_child_live;
    public static final int fragment_live_child_list = R.layout.fragment_live_child_list;
    public static final int fragment_moba_home_game = R.layout.fragment_moba_home_game;
    public static final int item_article = R.layout.item_article;
    public static final int item_common_usage = R.layout.item_common_usage;
    public static final int item_default_banner = R.layout.item_default_banner;
    public static final int item_game_header = R.layout.item_game_header;
    public static final int item_game_live_list = R.layout.item_game_live_list;
    public static final int item_popup_select_team = R.layout.item_popup_select_team;
    public static final int item_team_player = R.layout.item_team_player;
    public static final int popup_select_team = R.layout.popup_select_team;
}
