package com.netease.gameforums.baselib.other.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.netease.gameforums.baselib.utils.log.NELog;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放一个音频文件；同一时间只播放一个，停止时通知所有 PlaybackStopListener
 */
public class AudioPlayer {
    private final AudioManager audioManager;
    private final List<PlaybackStopListener> stopListeners = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private String sourcePath;

    public interface PlaybackStopListener {
        void onStopped(String sourcePath);
    }

    public AudioPlayer(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void addStopListener(PlaybackStopListener listener) {
        if (!stopListeners.contains(listener)) {
            stopListeners.add(listener);
        }
    }

    public boolean isSourcePath(String path) {
        return sourcePath != null && sourcePath.equals(path);
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void play(String path, MediaPlayer.OnCompletionListener onCompletion, MediaPlayer.OnErrorListener onError) {
        stopPlayback();
        sourcePath = path;
        mediaPlayer = new MediaPlayer();
        try {
            if (audioManager != null) {
                audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnCompletionListener(onCompletion);
            mediaPlayer.setOnErrorListener(onError);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            NELog.e("AudioPlayer", e);
            if (onError != null) {
                onError.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void stopPlayback() {
        if (mediaPlayer == null) {
            return;
        }
        MediaPlayer player = mediaPlayer;
        String path = sourcePath;
        mediaPlayer = null;
        sourcePath = null;
        try {
            player.stop();
        } catch (IllegalStateException ignored) {
        }
        player.release();
        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
        }
        for (PlaybackStopListener listener : new ArrayList<>(stopListeners)) {
            listener.onStopped(path);
        }
    }
}
