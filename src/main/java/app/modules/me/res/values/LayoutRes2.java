package app.modules.me.res.values;

import com.netease.jzpajzs.R;

public final class LayoutRes2 {
    public static final int activity_me_game_detail_5v5 = R.layout.activity_me_game_detail_5v5;
    public static final int fragment_item_game_detail = R.layout.fragment_item_game_detail;
    public static final int include_game_detail_equip = R.layout.include_game_detail_equip;
    public static final int item_game_detail_5v5 = R.layout.item_game_detail_5v5;
}
