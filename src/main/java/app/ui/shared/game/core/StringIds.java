package app.ui.shared.game.core;

import com.netease.jzpajzs.R;

public final class StringIds {
    public static final int game_child_title = R.string.game_child_title;
    public static final int game_end = R.string.game_end;
    public static final int game_live_not_start = R.string.game_live_not_start;
    public static final int game_on_live = R.string.game_on_live;
    public static final int game_video_action_network = R.string.game_video_action_network;
    public static final int game_video_action_wifi = R.string.game_video_action_wifi;
    public static final int game_video_tips_network = R.string.game_video_tips_network;
    public static final int game_video_tips_wifi = R.string.game_video_tips_wifi;
}
