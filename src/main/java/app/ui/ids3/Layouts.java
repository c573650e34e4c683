package app.ui.ids3;

import com.netease.jzpajzs.R;

public final class Layouts {
    public static final int activity_my_fans = R.layout.activity_my_fans;
    public static final int activity_my_follow = R.layout.activity_my_follow;
    public static final int fragment_follow_recyclerview = R.layout.fragment_follow_recyclerview;
    public static final int item_fans = R.layout.item_fans;
}
