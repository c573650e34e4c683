package app.core.game.ui.common;

import com.netease.jzpajzs.R;

public final class StringIds {
    public static final int game_live_all = R.string.game_live_all;
    public static final int game_live_title = R.string.game_live_title;
}
