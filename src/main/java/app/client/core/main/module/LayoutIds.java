package app.client.core.main.module;

import com.netease.jzpajzs.R;

public final class LayoutIds {
    public static final int fragment_me_child_assets = R.layout.fragment_me_child_assets;
    public static final int item_me_assets_avatar = R.layout.item_me_assets_avatar;
    public static final int item_me_assets_hero = R.layout.item_me_assets_hero;
    public static final int item_me_assets_skin = R.layout.item_me_assets_skin;
}
