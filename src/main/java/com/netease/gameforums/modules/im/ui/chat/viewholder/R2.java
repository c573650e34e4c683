package com.netease.gameforums.modules.im.ui.chat.viewholder;

import com.netease.jzpajzs.R;

public final class R2 {
    public static final class id {
        public static final int tv_content = R.id.tv_content;
        public static final int tv_title = R.id.tv_title;
    }
}
