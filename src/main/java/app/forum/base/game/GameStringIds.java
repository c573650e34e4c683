package app.forum.base.game;

import com.netease.jzpajzs.R;

public final class GameStringIds {
    public static final int game_count = R.string.game_count;
    public static final int victory_count = R.string.victory_count;
}
