package com.netease.gameforums.modules.me.ui.userinfo;

import com.netease.jzpajzs.R;

public final class R2 {
    public static final class id {
        public static final int rv_content = R.id.rv_content;
        public static final int iv_hero = R.id.iv_hero;
        public static final int layout_root = R.id.layout_root;
        public static final int ed_nick = R.id.ed_nick;
        public static final int iv_clear = R.id.iv_clear;
    }
}
