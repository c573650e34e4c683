/*
 * Runs an IjkMediaPlayer on its own HandlerThread: the constructor starts the thread, builds a
 * PlayerHandler on its looper, attaches the handler's player to the view's renderer and queues a
 * first message. Playback commands are queued as numbered messages for the handler, with any
 * argument in the message object, while the getters read the handler's player directly on the
 * calling thread. Once release() clears the handler, commands do nothing and getters return null
 * or 0.
 */
package com.netease.cc.ccplayerwrapper;

import android.content.Context;
import android.os.Build;
import android.os.HandlerThread;

import org.json.JSONObject;

import com.netease.cc.ccplayerwrapper.player.PlayerHandler;
import com.netease.cc.ccplayerwrapper.utils.CcLogger;
import com.netease.cc.ccplayerwrapper.utils.HttpUtil;

import tv.danmaku.ijk.media.player.HttpCallback;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.PlayerUtil;

public class PlayerWrapper {
    static {
        // HttpUtil is prepared before the hook below routes player HTTP requests to it.
        HttpUtil.initHandler();

        // Runs once per class load with no Context and both flags false.
        initialize(null, false, false, new PlayerUtil() {
            @Override
            public void httpGet(String url, HttpCallback callback) {
                HttpUtil.get(url, callback);
            }
            @Override
            public void log2File(String tag, String txt) {
                CcLogger.infoWithTag(tag, txt);
            }
        });
    }

    private HandlerThread handlerThread = null;
    private PlayerHandler m_playerHandler = null;

    public PlayerWrapper(Context context, PlayerView playerView, IMediaPlayer.OnPlayerEventListener onPlayerEventListener) {
        handlerThread = new HandlerThread("CCPlayer");
        handlerThread.start();
        m_playerHandler = new PlayerHandler(context, handlerThread.getLooper(), onPlayerEventListener);
        // The handler must exist first, since the renderer gets the player from it.
        playerView.setupRender(getMediaPlayer());
        // Queued after the renderer is attached, so the handler thread sees a bound view.
        m_playerHandler.obtainMessage(100).sendToTarget();
    }

    private void sendStop() {
        if (null != m_playerHandler)
            m_playerHandler.obtainMessage(102).sendToTarget();
    }

    public static void initialize(Context context, boolean useBackupHost, boolean mock, PlayerUtil playerUtil) {
        IjkMediaPlayer.setPlayerUtil(playerUtil);
        PlayerSetup.init(context, useBackupHost, mock);
    }

    public void setMuted(boolean muted) {
        if (null != m_playerHandler) {
            m_playerHandler.obtainMessage(106, muted).sendToTarget();
        }
    }

    public IjkMediaPlayer getMediaPlayer() {
        return (m_playerHandler != null) ? m_playerHandler.getMediaPlayer() : null;
    }

    public Constants.PLAY_STATE getPlayState() {
        return (m_playerHandler != null) ? m_playerHandler.getPlayState() : null;
    }

    /**
     * Calling this twice is harmless because the thread reference is nulled.
     */
    public void release() {
        if (handlerThread != null) {
            // The stop message is queued before the looper is told to quit.
            sendStop();
            m_playerHandler = null;
            // quitSafely (API 18+) still runs messages already queued, including the stop. On
            // older versions quit drops pending messages, so the stop may never run.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                handlerThread.quitSafely();
            else
                handlerThread.quit();
            handlerThread = null;
            m_playerHandler = null;
        }
    }

    public void start() {
        if (null != m_playerHandler)
            m_playerHandler.obtainMessage(107).sendToTarget();
    }

    public void pause() {
        if (null != m_playerHandler)
            m_playerHandler.obtainMessage(108).sendToTarget();
    }

    public void reset() {
        if (null != m_playerHandler)
            m_playerHandler.obtainMessage(119).sendToTarget();
    }

    public void setLooping(boolean loop) {
        if (null != m_playerHandler)
            m_playerHandler.obtainMessage(111, loop).sendToTarget();
    }

    public void setVideoConfig(VideoConfig videoConfig) {
        if (null != m_playerHandler)
            m_playerHandler.obtainMessage(118, videoConfig).sendToTarget();
    }

    /**
     * Returns 0 rather than an error when there is no handler or player.
     */
    public long getDuration() {
        return (m_playerHandler != null && m_playerHandler.getMediaPlayer() != null) ? m_playerHandler.getMediaPlayer().getDuration() : 0;
    }

    public void seekTo(long time) {
        // The long is boxed into the message object.
        if (null != m_playerHandler)
            m_playerHandler.obtainMessage(113, time).sendToTarget();
    }

    public long getCurrentPosition() {
        return (m_playerHandler != null && m_playerHandler.getMediaPlayer() != null) ? m_playerHandler.getMediaPlayer().getCurrentPosition() : 0;
    }

    public void setDebugLogEnabled(boolean isEnabled) {
        // Logging changes at once on this thread and is also sent to the handler thread.
        CcLogger.setEnabled(isEnabled);
        if (null != m_playerHandler)
            m_playerHandler.obtainMessage(112, isEnabled).sendToTarget();
    }

    public void sendCmd(JSONObject jsonObject) {
        if (null != m_playerHandler)
            m_playerHandler.obtainMessage(117, jsonObject).sendToTarget();
    }
}
