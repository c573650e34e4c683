package app.res.ui.ids.me;

import com.netease.jzpajzs.R;

public final class LayoutIds {
    public static final int fragment_follow_recyclerview = R.layout.fragment_follow_recyclerview;
    public static final int item_fans_followed = R.layout.item_fans_followed;
}
