package com.netease.cc.utils;

import com.netease.ccgroomsdk.R;

/**
 * Where the room's video sits in portrait: as wide as the screen's short side, below the room's
 * top margin.
 */
public class VideoLayoutUtils {
    public static int getVideoWidth() {
        return AppResHelper.getMinScreenSize();
    }

    public static int getVideoTopOffset() {
        return AppResHelper.getDimensionPixelOffset(R.dimen.ccgroomsdk__room_video_margin_top);
    }
}
