package app.forum.core.modules.news;

import com.netease.jzpajzs.R;

public final class ColorIds {
    public static final int common_window_background = R.color.common_window_background;
}
