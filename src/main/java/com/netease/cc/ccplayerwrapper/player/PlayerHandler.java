package com.netease.cc.ccplayerwrapper.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.netease.cc.ccplayerwrapper.Constants;
import com.netease.cc.ccplayerwrapper.VideoConfig;
import com.netease.cc.ccplayerwrapper.utils.CcLogger;

import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Runs PlayerWrapper's commands on the player thread: 100 init, 102 stop, 106 mute, 107 start,
 * 108 pause, 111 looping, 112 debug log, 113 seek, 117 player command, 118 play a VideoConfig,
 * 119 reset. Player events pass through here, where they move the play state, on their way to the
 * wrapper's listener.
 */
public class PlayerHandler extends Handler {

    private final PlayerSettings settings = new PlayerSettings();
    private final IMediaPlayer.OnPlayerEventListener listener;
    private final IjkMediaPlayer mediaPlayer;

    private final IMediaPlayer.OnPlayerEventListener playerEvents = new IMediaPlayer.OnPlayerEventListener() {
        @Override
        public boolean onEvent(int event, int arg1, int arg2, Object obj) {
            switch (event) {
                case IMediaPlayer.MEDIA_PREPARED:
                    settings.prepared = true;
                    settings.playState = Constants.PLAY_STATE.PREPARED;
                    if (settings.videoConfig.getSeekAtStartMs() > 0) {
                        mediaPlayer.seekTo(settings.videoConfig.getSeekAtStartMs());
                    }
                    if (settings.videoConfig.isAutoStart() || settings.hasStarted) {
                        startPlayer();
                    }
                    break;
                case IMediaPlayer.MEDIA_PLAYBACK_COMPLETE:
                    settings.hasStarted = false;
                    settings.playState = Constants.PLAY_STATE.COMPLETED;
                    if (settings.videoConfig.isResetWhenComplete()) {
                        mediaPlayer.reset();
                        settings.prepared = false;
                    }
                    break;
                case IMediaPlayer.MEDIA_ERROR:
                    settings.playState = Constants.PLAY_STATE.ERROR;
                    break;
                default:
                    break;
            }
            return listener != null && listener.onEvent(event, arg1, arg2, obj);
        }
    };

    public PlayerHandler(Context context, Looper looper, IMediaPlayer.OnPlayerEventListener listener) {
        super(looper);
        this.listener = listener;
        settings.appContext = context;
        mediaPlayer = new ReportingIjkPlayer(context, looper);
    }

    public IjkMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public Constants.PLAY_STATE getPlayState() {
        return settings.playState;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                mediaPlayer.setOnPlayerEventListener(playerEvents);
                break;
            case 102:
                mediaPlayer.stop();
                mediaPlayer.release();
                settings.prepared = false;
                settings.playState = Constants.PLAY_STATE.STOPPED;
                break;
            case 106:
                float volume = (Boolean) msg.obj ? 0f : 1f;
                mediaPlayer.setVolume(volume, volume);
                break;
            case 107:
                settings.hasStarted = true;
                if (settings.prepared) {
                    startPlayer();
                }
                break;
            case 108:
                settings.hasStarted = false;
                if (settings.playState == Constants.PLAY_STATE.PLAYING) {
                    mediaPlayer.pause();
                    settings.playState = Constants.PLAY_STATE.PAUSED;
                }
                break;
            case 111:
                mediaPlayer.setLooping((Boolean) msg.obj);
                break;
            case 112:
                // the player's own debug log: CcLogger is switched by the wrapper already
                break;
            case 113:
                mediaPlayer.seekTo((Long) msg.obj);
                break;
            case 117:
                CcLogger.info("player command " + msg.obj);
                // 202: the quality changes; the live stream is asked for again in that quality
                JSONObject command = (JSONObject) msg.obj;
                if (command.optInt("cmd") == 202 && settings.sourceUrl != null) {
                    settings.videoConfig.setVbr(command.optString("vbr"));
                    play(settings.videoConfig);
                }
                break;
            case 118:
                play((VideoConfig) msg.obj);
                break;
            case 119:
                resetPlayer();
                break;
            default:
                break;
        }
    }

    private void play(VideoConfig config) {
        settings.videoConfig.copyFrom(config);
        VideoConfig.VIDEO_TYPE type = config.getType();
        boolean byUrl = type == VideoConfig.VIDEO_TYPE.LIVE_URL || type == VideoConfig.VIDEO_TYPE.VOD_URL;
        settings.sourceUrl = byUrl ? config.getPlayUrl() : config.getMobileUrl();
        if (!byUrl && config.getVbr() != null && !config.getVbr().isEmpty()) {
            // the mobile play address answers the stream of the quality asked for
            settings.sourceUrl += (settings.sourceUrl.contains("?") ? "&" : "?") + "vbr=" + config.getVbr();
        }
        CcLogger.info("play " + settings.videoConfig);
        mediaPlayer.reset();
        settings.prepared = false;
        mediaPlayer.setDataSource(settings.sourceUrl);
        mediaPlayer.prepareAsync();
        settings.playState = Constants.PLAY_STATE.PREPARING;
    }

    private void startPlayer() {
        mediaPlayer.start();
        settings.hasStarted = true;
        settings.playState = Constants.PLAY_STATE.PLAYING;
    }

    private void resetPlayer() {
        mediaPlayer.reset();
        settings.prepared = false;
        settings.hasStarted = false;
        settings.playState = Constants.PLAY_STATE.INIT;
    }
}
