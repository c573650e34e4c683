package app.ui.ids3;

import com.netease.jzpajzs.R;

public final class LayoutRes2 {
    public static final int activity_friend_circle_album_edit = R.layout.activity_friend_circle_album_edit;
    public static final int item_friend_circle_album_edit = R.layout.item_friend_circle_album_edit;
}
