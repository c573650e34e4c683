package app.client.core.main.module;

import com.netease.jzpajzs.R;

public final class R2 {
    public static final class id {
        public static final int layout_avatar_container = R.id.layout_avatar_container;
        public static final int layout_avatar_title = R.id.layout_avatar_title;
        public static final int layout_hero_container = R.id.layout_hero_container;
        public static final int layout_hero_title = R.id.layout_hero_title;
        public static final int layout_skin_container = R.id.layout_skin_container;
        public static final int layout_skin_title = R.id.layout_skin_title;
        public static final int root_scroll = R.id.root_scroll;
        public static final int tv_assets_avatar_count = R.id.tv_assets_avatar_count;
        public static final int tv_assets_coin = R.id.tv_assets_coin;
        public static final int tv_assets_hero_count = R.id.tv_assets_hero_count;
        public static final int tv_assets_magatama = R.id.tv_assets_magatama;
        public static final int tv_assets_skin_count = R.id.tv_assets_skin_count;
    }
}
