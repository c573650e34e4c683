package com.netease.ccgroomsdk;

/**
 * Android resource IDs for animations. Each value packs package, type and entry as 0xPPTTEEEE. For
 * example, 2130771968 is 0x7F010000: package 0x7F, type 0x01, entry 0.
 */
public final class R$anim {
   /**
    * These are compile-time constants, so referencing classes inline the value. Editing one here
    * does not update classes already compiled against it, and each must stay equal to the ID the
    * packaged resource table assigns.
    */
   public static final int abc_fade_in = 2130771968;
   public static final int abc_fade_out = 2130771969;
   public static final int abc_grow_fade_in_from_bottom = 2130771970;
   public static final int abc_popup_enter = 2130771971;
   public static final int abc_popup_exit = 2130771972;
   public static final int abc_shrink_fade_out_from_bottom = 2130771973;
   public static final int abc_slide_in_bottom = 2130771974;
   public static final int abc_slide_in_top = 2130771975;
   public static final int abc_slide_out_bottom = 2130771976;
   public static final int abc_slide_out_top = 2130771977;
   /**
    * Entry numbers jump from 0x7F010009 to 0x7F010019 here. Lookups go by value, not by position
    * in this class.
    */
   public static final int ccgroomsdk__anim_banner_in = 2130771993;
   public static final int ccgroomsdk__anim_banner_out = 2130771994;
   public static final int ccgroomsdk__anim_game_browser_dialog_exit = 2130771995;
   public static final int ccgroomsdk__anim_game_browser_dialog_show = 2130771996;
   public static final int ccgroomsdk__anim_gift_batter = 2130771997;
   public static final int ccgroomsdk__anim_gift_detail_info_hide_left_bottom = 2130771998;
   public static final int ccgroomsdk__anim_gift_detail_info_hide_left_top = 2130771999;
   public static final int ccgroomsdk__anim_gift_detail_info_hide_middle_bottom = 2130772000;
   public static final int ccgroomsdk__anim_gift_detail_info_hide_middle_top = 2130772001;
   public static final int ccgroomsdk__anim_gift_detail_info_hide_right_bottom = 2130772002;
   public static final int ccgroomsdk__anim_gift_detail_info_hide_right_top = 2130772003;
   public static final int ccgroomsdk__anim_gift_detail_info_show_left_bottom = 2130772004;
   public static final int ccgroomsdk__anim_gift_detail_info_show_left_top = 2130772005;
   public static final int ccgroomsdk__anim_gift_detail_info_show_middle_bottom = 2130772006;
   public static final int ccgroomsdk__anim_gift_detail_info_show_middle_top = 2130772007;
   public static final int ccgroomsdk__anim_gift_detail_info_show_right_bottom = 2130772008;
   public static final int ccgroomsdk__anim_gift_detail_info_show_right_top = 2130772009;
   public static final int ccgroomsdk__anim_marquee_in = 2130772010;
   public static final int ccgroomsdk__anim_marquee_out = 2130772011;
   public static final int ccgroomsdk__anim_rolling_text_in = 2130772012;
   public static final int ccgroomsdk__anim_rolling_text_out = 2130772013;
   public static final int ccgroomsdk__anim_room_video_bottombar_in = 2130772014;
   public static final int ccgroomsdk__anim_room_video_bottombar_out = 2130772015;
   public static final int ccgroomsdk__anim_room_video_topbar_in = 2130772016;
   public static final int ccgroomsdk__anim_room_video_topbar_out = 2130772017;
   public static final int ccgroomsdk__anim_scale_room_combo_number = 2130772018;
   public static final int ccgroomsdk__pop_win_content_fade_in = 2130772019;
   public static final int ccgroomsdk__pop_win_content_fade_out = 2130772020;
   public static final int ccgroomsdk__trans_activity_close_in = 2130772021;
   public static final int ccgroomsdk__trans_activity_close_out = 2130772022;
   public static final int ccgroomsdk__trans_activity_open_in = 2130772023;
   public static final int ccgroomsdk__trans_activity_open_out = 2130772024;
   public static final int ccgroomsdk__trans_fans_badge_tips_hide = 2130772025;
   public static final int ccgroomsdk__trans_fans_badge_tips_show = 2130772026;
   public static final int ccgroomsdk__trans_in_from_bottom = 2130772027;
   public static final int ccgroomsdk__trans_out_to_bottom = 2130772028;
   public static final int ccgroomsdk__trans_pop_login_down = 2130772029;
   public static final int ccgroomsdk__trans_pop_login_up = 2130772030;
   public static final int ccgroomsdk__trans_user_info_dialog_enter = 2130772031;
   public static final int ccgroomsdk__trans_user_info_dialog_exit = 2130772032;

   /**
    * The private constructor keeps this a constant holder that is never instantiated.
    */
   private R$anim() {}
}
