package app.module.friends.res.base;

import com.netease.jzpajzs.R;

public final class LayoutIds {
    public static final int activity_recommand_user = R.layout.activity_recommand_user;
    public static final int fragment_home_child_focus = R.layout.fragment_home_child_focus;
    public static final int item_header_focus = R.layout.item_header_focus;
    public static final int item_recommand_user = R.layout.item_recommand_user;
}
