package app.forums.module.me.res;

import com.netease.jzpajzs.R;

public final class LayoutIds {
    public static final int activity_user_edit = R.layout.activity_user_edit;
    public static final int activity_user_edit_avatar = R.layout.activity_user_edit_avatar;
    public static final int item_user_edit_avatar = R.layout.item_user_edit_avatar;
    public static final int item_user_edit_avatar_header = R.layout.item_user_edit_avatar_header;
}
