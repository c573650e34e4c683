package app.forums.shared.ui.ids;

import com.netease.jzpajzs.R;

public final class LayoutRes {
    public static final int fragment_item_game_data_detail = R.layout.fragment_item_game_data_detail;
    public static final int item_game_detail_data_5v5 = R.layout.item_game_detail_data_5v5;
    public static final int item_game_detail_data_5v5_header = R.layout.item_game_detail_data_5v5_header;
    public static final int item_game_detail_data_5v5_internal_enemy_item = R.layout.item_game_detail_data_5v5_internal_enemy_item;
    public static final int item_game_detail_data_5v5_internal_our_item = R.layout.item_game_detail_data_5v5_internal_our_item;
}
