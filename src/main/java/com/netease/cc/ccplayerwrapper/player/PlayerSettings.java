/*
 * Mutable per-session holder for the playback source, candidate URL lists, play state, app
 * context, user agent and video configuration, filled with defaults by the constructor.
 */
package com.netease.cc.ccplayerwrapper.player;

import android.content.Context;

import com.netease.cc.ccplayerwrapper.Constants;
import com.netease.cc.ccplayerwrapper.VideoConfig;

import java.util.ArrayList;
import java.util.List;

public class PlayerSettings {

    public String sourceId;
    public String sourceUrl;

    /**
     * Stays null until assigned, unlike the two lists below, which start empty.
     */
    public List<String> playUrls = null;
    public List<String> backupUrls;
    public List<String> excludedHosts;

    /**
     * Package-private, so only classes in the player package can read or change these flags.
     */
    boolean prepared = false;
    public Constants.PLAY_STATE playState = Constants.PLAY_STATE.INIT;

    public Context appContext;
    public VideoConfig videoConfig;
    public String userAgent;

    boolean hasStarted;

    /**
     * The built VideoConfig uses scale mode 2 with MediaCodec enabled.
     */
    public PlayerSettings(){
        VideoConfig.Builder builder = new VideoConfig.Builder();
        builder.setScaleMode(2);
        builder.setEnableMediaCodec(true);
        videoConfig = builder.build();

        hasStarted = false;

        backupUrls = new ArrayList<String>();
        excludedHosts = new ArrayList<String>();
    }


}
