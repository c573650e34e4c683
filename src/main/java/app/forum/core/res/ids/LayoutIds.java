package app.forum.core.res.ids;

import com.netease.jzpajzs.R;

public final class LayoutIds {
    public static final int activity_user_edit_hero = R.layout.activity_user_edit_hero;
    public static final int activity_user_edit_nick = R.layout.activity_user_edit_nick;
    public static final int item_user_edit_hero = R.layout.item_user_edit_hero;
    public static final int item_user_edit_hero_header = R.layout.item_user_edit_hero_header;
}
