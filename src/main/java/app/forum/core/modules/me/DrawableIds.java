package app.forum.core.modules.me;

import com.netease.jzpajzs.R;

public final class DrawableIds {
    public static final int selector_tab = R.drawable.selector_tab;
}
