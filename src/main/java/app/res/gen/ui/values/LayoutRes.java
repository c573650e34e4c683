package app.res.gen.ui.values;

import com.netease.jzpajzs.R;

public final class LayoutRes {
    public static final int activity_me_game_detail_3v3v3 = R.layout.activity_me_game_detail_3v3v3;
    public static final int include_game_detail_equip = R.layout.include_game_detail_equip;
    public static final int item_game_detail_3v3v3 = R.layout.item_game_detail_3v3v3;
}
