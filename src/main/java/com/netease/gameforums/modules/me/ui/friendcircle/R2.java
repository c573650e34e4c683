package com.netease.gameforums.modules.me.ui.friendcircle;

import com.netease.jzpajzs.R;

public final class R2 {
    public static final class id {
        public static final int rv_content = R.id.rv_content;
        public static final int comment_box = R.id.comment_box;
        public static final int view_avatar = R.id.view_avatar;
        public static final int tv_nick = R.id.tv_nick;
        public static final int tv_time = R.id.tv_time;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_comment_count = R.id.tv_comment_count;
        public static final int tv_reply = R.id.tv_reply;
    }
}
