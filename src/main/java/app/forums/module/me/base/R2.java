package app.forums.module.me.base;

import com.netease.jzpajzs.R;

public final class R2 {
    public static final class id {
        public static final int iv_contact = R.id.iv_contact;
        public static final int iv_cover = R.id.iv_cover;
        public static final int iv_gender = R.id.iv_gender;
        public static final int iv_my_hero = R.id.iv_my_hero;
        public static final int iv_setting = R.id.iv_setting;
        public static final int iv_user_avatar = R.id.iv_user_avatar;
        public static final int layout_header_background = R.id.layout_header_background;
        public static final int layout_header_title = R.id.layout_header_title;
        public static final int layout_user_avatar = R.id.layout_user_avatar;
        public static final int scrollview = R.id.scrollview;
        public static final int statusbar_placeholder_user = R.id.statusbar_placeholder_user;
        public static final int tv_edit = R.id.tv_edit;
        public static final int tv_fans = R.id.tv_fans;
        public static final int tv_focus = R.id.tv_focus;
        public static final int tv_user_level = R.id.tv_user_level;
        public static final int tv_user_name = R.id.tv_user_name;
        public static final int tv_user_name_header = R.id.tv_user_name_header;
        public static final int view_drage = R.id.view_drage;
        public static final int viewpager = R.id.viewpager;
        public static final int viewpager_tab_indicator = R.id.viewpager_tab_indicator;
    }
}
