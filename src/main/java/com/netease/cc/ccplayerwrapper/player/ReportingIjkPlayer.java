package com.netease.cc.ccplayerwrapper.player;

import android.content.Context;
import android.os.Looper;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.tools.PlayerHelper;

/**
 * IjkMediaPlayer that sends its HTTP stat reports as a GET request through PlayerHelper.
 */
public class ReportingIjkPlayer extends IjkMediaPlayer {

    public ReportingIjkPlayer(Context context, Looper looper) {
        super(context, looper);
    }

    /**
     * The URL is requested exactly as passed.
     */
    @Override
    public void reportHttpStatInfo(String stringUrl)
    {
        PlayerHelper.httpGet(stringUrl, null);
    }
}
