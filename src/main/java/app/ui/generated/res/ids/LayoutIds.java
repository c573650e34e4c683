package app.ui.generated.res.ids;

import com.netease.jzpajzs.R;

public final class LayoutIds {
    public static final int activity_friend_circle_msg_detail = R.layout.activity_friend_circle_msg_detail;
    public static final int item_friend_circle_msg_detail_header = R.layout.item_friend_circle_msg_detail_header;
    public static final int item_friend_circle_msg_detail_sub_comment = R.layout.item_friend_circle_msg_detail_sub_comment;
}
