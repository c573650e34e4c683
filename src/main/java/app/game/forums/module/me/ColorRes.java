package app.game.forums.module.me;

import com.netease.jzpajzs.R;

public final class ColorRes {
    public static final int lose_red = R.color.lose_red;
    public static final int text_black3 = R.color.text_black3;
    public static final int win_blue = R.color.win_blue;
}
