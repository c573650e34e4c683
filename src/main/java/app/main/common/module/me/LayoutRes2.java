package app.main.common.module.me;

import com.netease.jzpajzs.R;

public final class LayoutRes2 {
    public static final int activity_friend_circle_album = R.layout.activity_friend_circle_album;
    public static final int item_friend_circle_album_header = R.layout.item_friend_circle_album_header;
    public static final int item_friend_circle_album_photo = R.layout.item_friend_circle_album_photo;
}
