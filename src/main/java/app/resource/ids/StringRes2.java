package app.resource.ids;

import com.netease.jzpajzs.R;

public final class StringRes2 {
    public static final int chat_players_desc = R.string.chat_players_desc;
    public static final int common_offline = R.string.common_offline;
    public static final int im_channel_no_channel = R.string.im_channel_no_channel;
    public static final int im_channel_too_many = R.string.im_channel_too_many;
    public static final int im_chat_room_channel_hint = R.string.im_chat_room_channel_hint;
    public static final int im_chat_room_same_channel = R.string.im_chat_room_same_channel;
    public static final int im_chat_room_title = R.string.im_chat_room_title;
    public static final int im_circle_msg_notify_circle_like = R.string.im_circle_msg_notify_circle_like;
    public static final int im_disable_on_cd = R.string.im_disable_on_cd;
    public static final int im_disable_on_low_level = R.string.im_disable_on_low_level;
    public static final int im_enter_room_fail = R.string.im_enter_room_fail;
    public static final int im_home_contact = R.string.im_home_contact;
    public static final int im_home_contact_friend_parent = R.string.im_home_contact_friend_parent;
    public static final int im_home_contact_friend_state = R.string.im_home_contact_friend_state;
    public static final int im_home_contact_group_meet = R.string.im_home_contact_group_meet;
    public static final int im_home_contact_group_parent = R.string.im_home_contact_group_parent;
    public static final int im_home_contact_union_parent = R.string.im_home_contact_union_parent;
    public static final int im_home_message_fun_star = R.string.im_home_message_fun_star;
    public static final int im_state_connect_error = R.string.im_state_connect_error;
    public static final int im_state_connecting = R.string.im_state_connecting;
    public static final int im_state_disconnect = R.string.im_state_disconnect;
    public static final int im_system_notice = R.string.im_system_notice;
    public static final int im_voice_time = R.string.im_voice_time;
    public static final int net_error_default = R.string.net_error_default;
    public static final int qrcode_result_invalidate = R.string.qrcode_result_invalidate;
    public static final int send_add_friend_success = R.string.send_add_friend_success;
}
