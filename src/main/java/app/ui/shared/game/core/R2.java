package app.ui.shared.game.core;

import com.netease.jzpajzs.R;

public final class R2 {
    public static final class id {
        public static final int item_live_1 = R.id.item_live_1;
        public static final int item_live_2 = R.id.item_live_2;
        public static final int iv_bottom_bar_1 = R.id.iv_bottom_bar_1;
        public static final int iv_bottom_bar_2 = R.id.iv_bottom_bar_2;
        public static final int iv_cover = R.id.iv_cover;
        public static final int iv_mute = R.id.iv_mute;
        public static final int iv_play = R.id.iv_play;
        public static final int iv_team_1_1 = R.id.iv_team_1_1;
        public static final int iv_team_1_2 = R.id.iv_team_1_2;
        public static final int iv_team_2_1 = R.id.iv_team_2_1;
        public static final int iv_team_2_2 = R.id.iv_team_2_2;
        public static final int layout_video = R.id.layout_video;
        public static final int layout_video_control = R.id.layout_video_control;
        public static final int layout_video_tips = R.id.layout_video_tips;
        public static final int rv_content = R.id.rv_content;
        public static final int tv_all_game = R.id.tv_all_game;
        public static final int tv_article_title = R.id.tv_article_title;
        public static final int tv_author = R.id.tv_author;
        public static final int tv_game_all = R.id.tv_game_all;
        public static final int tv_game_guess = R.id.tv_game_guess;
        public static final int tv_live_state_1 = R.id.tv_live_state_1;
        public static final int tv_live_state_2 = R.id.tv_live_state_2;
        public static final int tv_live_time_1 = R.id.tv_live_time_1;
        public static final int tv_live_time_2 = R.id.tv_live_time_2;
        public static final int tv_read = R.id.tv_read;
        public static final int tv_scroe_1 = R.id.tv_scroe_1;
        public static final int tv_scroe_2 = R.id.tv_scroe_2;
        public static final int tv_team_encourage = R.id.tv_team_encourage;
        public static final int tv_team_homepage = R.id.tv_team_homepage;
        public static final int tv_ticket_center = R.id.tv_ticket_center;
        public static final int tv_title_1 = R.id.tv_title_1;
        public static final int tv_title_2 = R.id.tv_title_2;
        public static final int tv_to_live_room = R.id.tv_to_live_room;
        public static final int tv_video_action = R.id.tv_video_action;
        public static final int tv_video_tips = R.id.tv_video_tips;
        public static final int view_bar_1 = R.id.view_bar_1;
        public static final int view_bar_2 = R.id.view_bar_2;
        public static final int view_player = R.id.view_player;
    }
}
