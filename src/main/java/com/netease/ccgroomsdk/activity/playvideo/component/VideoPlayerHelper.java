/*
 * Wraps one player instance for on-demand playback of a URL. The constructor creates the player on
 * the given view and sends it an initial command; playUrl then resets it and loads a new
 * configuration, and start, pause, seekTo and the getters forward to it. Player events arrive
 * through one callback that turns buffering, restore, error and completion events into calls on
 * the optional PlayerEventListener. Every public method checks for a player, so after release each
 * one does nothing or returns false or 0. The configuration also carries user, room and device
 * details read from SDK-wide singletons.
 */
package com.netease.ccgroomsdk.activity.playvideo.component;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cc.ccplayerwrapper.PlayerStatInfo;
import com.netease.cc.ccplayerwrapper.PlayerView;
import com.netease.cc.ccplayerwrapper.PlayerWrapper;
import com.netease.cc.ccplayerwrapper.VideoConfig;
import com.netease.cc.common.log.Log;
import com.netease.cc.utils.NetworkMonitor;
import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.config.AppSettings;
import com.netease.ccgroomsdk.config.SdkConfig;
import com.netease.ccgroomsdk.login2.LoginManager;
import com.netease.ccgroomsdk.roomvideo.RoomVideoController;
import com.netease.ccgroomsdk.userinfo.UserInfoController;
import com.netease.ccgroomsdk.activity.player.PlayerCmdSender;
import app.audio.focus.AudioFocusManager;

import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPlayerHelper
{
    private PlayerWrapper player;

    private PlayerEventListener eventListener;

    /**
     * Event codes and info codes not listed below are ignored, and every event returns false.
     */
    private IMediaPlayer.OnPlayerEventListener playerEventListener = new IMediaPlayer.OnPlayerEventListener()
    {
        @Override
        public boolean onEvent(int what, int arg1, int arg2, Object obj)
        {
            switch (what) {
                // info event, arg1 carries the info code
                case 200:
                    switch (arg1) {
                        case 701:
                            Log.i("TAG_PLAY_VIDEO", "MEDIA_INFO_BUFFERING_START");
                            if (eventListener != null) {
                                eventListener.onBufferingStart();
                            }
                            break;
                        case 702:
                            Log.i("TAG_PLAY_VIDEO", "MEDIA_INFO_BUFFERING_END");
                            if (eventListener != null) {
                                eventListener.onBufferingEnd();
                            }
                            break;
                        case 2000:
                            Log.i("TAG_PLAY_VIDEO", "MEDIA_INFO_RESTORE_VIDEO_PLAY");
                            if (eventListener != null) {
                                eventListener.onPlayRestored();
                            }
                            // Besides notifying the listener, a restore event requests audio focus
                            // again through the shared AudioFocusManager.
                            AudioFocusManager.getInstance().requestFocus();
                            break;
                    }
                    break;
                // buffering progress
                case 3:
                    Log.info("TAG_PLAY_VIDEO", String.format(Locale.getDefault(), "MEDIA_BUFFERING_UPDATE : %d", arg1), false);
                    if (eventListener != null) {
                        // arg1 is passed on unchanged as the percentage.
                        eventListener.onBufferingUpdate(arg1);
                    }
                    break;
                // playback error
                case 100:
                    Log.info("TAG_PLAY_VIDEO", String.format(Locale.getDefault(), "MEDIA_ERROR : %d", arg1), true);
                    if (eventListener != null) {
                        // The error code in arg1 is only logged, and the listener gets no detail.
                        eventListener.onError();
                    }
                    break;
                // playback complete
                case 2:
                    Log.info("TAG_PLAY_VIDEO", String.format(Locale.getDefault(), "MEDIA_PLAYBACK_COMPLETE : %d", arg1), true);
                    if (eventListener != null) {
                        eventListener.onPlaybackFinished();
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * Nulling the field after release is what turns every public method into a no-op afterwards.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Builds the PlayerStatInfo that playUrl attaches with setUserInfo. It is rebuilt on every
     * playUrl call, so login state and network type are read fresh each time.
     */
    private PlayerStatInfo buildVideoConfig()
    {
        PlayerStatInfo playerStatInfo = new PlayerStatInfo();

        boolean isLogin = LoginManager.getInstance().isLoggedIn();
        // Logged-out users get 0 for token, uid and key instead of the parsed values from
        // UserInfoController.
        playerStatInfo.sessionToken = isLogin ? StringUtils.parseIntOrZero(UserInfoController.getInstance().sessionToken) : 0;
        playerStatInfo.uid = isLogin ? StringUtils.parseIntOrZero(UserInfoController.getInstance().uid) : 0L;
        playerStatInfo.sessionKey = isLogin ? StringUtils.parseIntOrZero(UserInfoController.getInstance().sessionKey) : 0;

        playerStatInfo.roomId = SdkConfig.getInstance().getRoomId();
        playerStatInfo.topSid = SdkConfig.getInstance().getTopSid();
        playerStatInfo.subSid = SdkConfig.getInstance().getSubSid();
        playerStatInfo.appId = UserInfoController.getInstance().appId;
        playerStatInfo.uuid = AppSettings.getPrefixedUuidThree();
        playerStatInfo.action = "join";
        playerStatInfo.gameType = RoomVideoController.getInstance().getConsumeGameType();
        playerStatInfo.networkType = NetworkMonitor.getNetworkType(CCGRoomSDKMgr.mContext);
        playerStatInfo.deviceId = AppSettings.getPrefixedUuidOne();

        return playerStatInfo;
    }

    public VideoPlayerHelper(@NonNull PlayerView root, @Nullable PlayerEventListener eventListener)
    {
        this.eventListener = eventListener;
        initPlayer(root);
    }

    public void release() {
        releasePlayer();
        eventListener = null;
    }

    /**
     * Creates the player for the given view and sends its initial command.
     */
    private void initPlayer(@NonNull PlayerView root)
    {
        player = new PlayerWrapper(CCGRoomSDKMgr.mContext, root, playerEventListener);
        // Looping follows CCGRoomSDKMgr.isDebug, so only debug runs replay the video
        // automatically.
        player.setLooping(CCGRoomSDKMgr.isDebug);
        player.setDebugLogEnabled(true);

        // Sent once, right after the player is created and before any playUrl call sets a source.
        PlayerCmdSender cmdSender = PlayerCmdSender.create();
        cmdSender.put("cmd", 201);
        cmdSender.put("operation", 1);
        cmdSender.put("useHttpFlv", 0);
        cmdSender.send(player);
    }

    public void playUrl(String videoUrl)
    {
        // A null or empty URL, or a released helper, leaves the player untouched.
        if (player != null && !TextUtils.isEmpty(videoUrl)) {
            String clientType = SdkConfig.getInstance().getClientType();
            String platform = SdkConfig.getInstance().getPlatform();
            // Resetting before applying a new config lets the same helper switch from one video to
            // another.
            player.reset();

            VideoConfig.Builder builder = new VideoConfig.Builder();
            builder.setType(VideoConfig.VIDEO_TYPE.VOD_URL);
            builder.setPlayUrl(videoUrl);
            // The platform string fills the first three source fields, and clientType is parsed to
            // an int for the last one.
            builder.setSourceInfo(platform, platform, platform, "android",
                    StringUtils.parseIntOrZero(clientType));
            builder.setUserInfo(buildVideoConfig());
            builder.setEnableMediaCodec(true);
            builder.setScaleMode(2);
            builder.setResetWhenComplete(false);
            VideoConfig videoConfig = builder.build();
            player.setVideoConfig(videoConfig);
        }
    }

    public void start() {
        if (player != null) {
            player.start();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public boolean isPlaying() {
        // Returns false whenever either the wrapper or its inner media player is missing.
        return player != null && player.getMediaPlayer() != null && player.getMediaPlayer().isPlaying();
    }

    public long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    public void seekTo(long position)
    {
        if (player != null) {
            player.seekTo(position);
        }
    }

    /**
     * Receives the events translated by playerEventListener; it may be null, and release clears it
     * so later events are dropped.
     */
    public interface PlayerEventListener
    {
        void onBufferingEnd();

        void onBufferingStart();

        void onBufferingUpdate(int percentage);

        void onError();

        void onPlayRestored();

        void onPlaybackFinished();
    }
}
