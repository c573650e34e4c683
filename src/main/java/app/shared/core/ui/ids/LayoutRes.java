package app.shared.core.ui.ids;

import com.netease.jzpajzs.R;

public final class LayoutRes {
    public static final int activity_own_hero = R.layout.activity_own_hero;
    public static final int activity_skin_browser = R.layout.activity_skin_browser;
    public static final int item_skin_browser = R.layout.item_skin_browser;
}
