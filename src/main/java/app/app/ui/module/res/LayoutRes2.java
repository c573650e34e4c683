package app.app.ui.module.res;

import com.netease.jzpajzs.R;

public final class LayoutRes2 {
    public static final int fragment_me_child_friend_circle = R.layout.fragment_me_child_friend_circle;
    public static final int item_friend_header = R.layout.item_friend_header;
    public static final int item_friend_header_album = R.layout.item_friend_header_album;
}
