package app.ui.ids2;

import com.netease.jzpajzs.R;

public final class DrawableIds {
    public static final int bg_titlebar = R.drawable.bg_titlebar;
    public static final int ic_error_gray = R.drawable.ic_error_gray;
    public static final int ic_game_empty_team = R.drawable.ic_game_empty_team;
    public static final int ic_game_select_normal = R.drawable.ic_game_select_normal;
    public static final int ic_game_selected = R.drawable.ic_game_selected;
    public static final int ic_on_live_bar = R.drawable.ic_on_live_bar;
    public static final int ic_video_mute = R.drawable.ic_video_mute;
    public static final int ic_video_pause = R.drawable.ic_video_pause;
    public static final int ic_video_play = R.drawable.ic_video_play;
    public static final int ic_video_unmute = R.drawable.ic_video_unmute;
    public static final int shape_not_start = R.drawable.shape_not_start;
    public static final int shape_not_start_bottom = R.drawable.shape_not_start_bottom;
    public static final int shape_on_live = R.drawable.shape_on_live;
}
