package com.netease.gameforums.modules.friends.ui.publish;

import com.netease.jzpajzs.R;

public final class R2 {
    public static final class id {
        public static final int ed_input = R.id.ed_input;
        public static final int iv_publish_pic = R.id.iv_publish_pic;
        public static final int iv_publish_equip = R.id.iv_publish_equip;
        public static final int iv_publish_mantra = R.id.iv_publish_mantra;
        public static final int layout_attachment_container = R.id.layout_attachment_container;
        public static final int tv_rest_input_count = R.id.tv_rest_input_count;
        public static final int layout_tag = R.id.layout_tag;
        public static final int layout_tools = R.id.layout_tools;
        public static final int emoji_content = R.id.emoji_content;
        public static final int iv_publish_emoji = R.id.iv_publish_emoji;
        public static final int space_focus = R.id.space_focus;
    }
}
