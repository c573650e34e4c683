package app.forums.shared.ui.ids;

import com.netease.jzpajzs.R;

public final class ColorRes {
    public static final int color_game_detail_blue = R.color.color_game_detail_blue;
    public static final int color_game_detail_red = R.color.color_game_detail_red;
    public static final int color_game_detail_yellow = R.color.color_game_detail_yellow;
}
