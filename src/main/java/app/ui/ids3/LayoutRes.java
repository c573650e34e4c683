package app.ui.ids3;

import com.netease.jzpajzs.R;

public final class LayoutRes {
    public static final int activity_game_data_detail = R.layout.activity_game_data_detail;
    public static final int item_my_game_data_gp = R.layout.item_my_game_data_gp;
    public static final int item_my_game_data_ladder = R.layout.item_my_game_data_ladder;
}
