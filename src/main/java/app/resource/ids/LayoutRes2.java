package app.resource.ids;

import com.netease.jzpajzs.R;

public final class LayoutRes2 {
    public static final int activity_im_chat_room = R.layout.activity_im_chat_room;
    public static final int activity_im_meet_room = R.layout.activity_im_meet_room;
    public static final int activity_im_private_room = R.layout.activity_im_private_room;
    public static final int activity_im_union_room = R.layout.activity_im_union_room;
    public static final int activity_my_qrcode = R.layout.activity_my_qrcode;
    public static final int activity_qrscan = R.layout.activity_qrscan;
    public static final int activity_recommand_friends = R.layout.activity_recommand_friends;
    public static final int fragment_im_home_contact = R.layout.fragment_im_home_contact;
    public static final int item_circle_message = R.layout.item_circle_message;
    public static final int item_contact_header = R.layout.item_contact_header;
    public static final int item_friend = R.layout.item_friend;
    public static final int item_home_contact_parent = R.layout.item_home_contact_parent;
    public static final int item_im_home_contact_chat = R.layout.item_im_home_contact_chat;
    public static final int item_im_home_contact_friend = R.layout.item_im_home_contact_friend;
    public static final int vh_im_base = R.layout.vh_im_base;
    public static final int vh_im_channel_notice = R.layout.vh_im_channel_notice;
    public static final int vh_im_system_notice = R.layout.vh_im_system_notice;
    public static final int vh_im_time = R.layout.vh_im_time;
    public static final int vh_im_voice_left = R.layout.vh_im_voice_left;
    public static final int vh_im_voice_right = R.layout.vh_im_voice_right;
    public static final int vh_loading = R.layout.vh_loading;
    public static final int vh_team_invite_left = R.layout.vh_team_invite_left;
    public static final int vh_team_invite_right = R.layout.vh_team_invite_right;
    public static final int vh_text = R.layout.vh_text;
    public static final int widget_audio_dialog = R.layout.widget_audio_dialog;
    public static final int widget_im_input = R.layout.widget_im_input;
}
