package app.forums.core.module.friends;

import com.netease.jzpajzs.R;

public final class color {
    public static final int common_window_background = R.color.common_window_background;
}
