package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Plain stand-in for the forked ijkplayer (the CC player core, a native video decoder and
 * renderer that cannot load on the JVM). It goes through the states a player goes through without
 * decoding anything: prepareAsync opens the data source (a file path or a URL) and reports
 * MEDIA_PREPARED, or MEDIA_ERROR when it cannot be opened; start, pause and seekTo move a playback
 * clock, and the first start reports that the video plays (MEDIA_INFO, restore video play); when
 * the clock reaches the duration the player reports MEDIA_PLAYBACK_COMPLETE, or starts over when
 * looping. The duration is the source's length at a nominal 1 Mbit/s (125 bytes a
 * millisecond); a source of unknown length (a live stream) has duration 0 and plays until it is
 * stopped. A live room's mobile play address answers JSON, not media: the player reports the qualities
 * it lists (MEDIA_VBR_INFO, with vbrList and vbrSel) and opens the stream address it gives (videourl).
 * Events are reported on the looper given to the constructor.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    private static final int BYTES_PER_MS = 125;
    private static final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "ijk-clock");
        t.setDaemon(true);
        return t;
    });

    public static PlayerUtil playerUtil;

    private final Handler handler;
    private OnPlayerEventListener listener;
    private String dataSource;
    private boolean prepared;
    private boolean playing;
    private boolean looping;
    private boolean renderingStarted;
    private long durationMs;
    private long positionMs;
    private long resumedAt;
    private int generation;
    private ScheduledFuture<?> pendingCompletion;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            if (looping) {
                positionMs = 0;
                resumedAt = System.currentTimeMillis();
                scheduleCompletion();
                return;
            }
            positionMs = durationMs;
            playing = false;
            notifyEvent(MEDIA_PLAYBACK_COMPLETE, 0, 0, null);
        }
    };

    public IjkMediaPlayer(Context context, Looper looper) {
        handler = new Handler(looper);
    }

    public static void setPlayerUtil(PlayerUtil util) {
        playerUtil = util;
    }

    public static String getVersion() {
        return "standin-1.0";
    }

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        this.listener = listener;
    }

    /** Nothing is decoded, so nothing is drawn on the surface. */
    public void setSurface(Surface surface) {
    }

    public void setDataSource(String path) {
        dataSource = path;
    }

    public void prepareAsync() {
        final String source = dataSource;
        final int gen = generation;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long length = open(source, gen);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gen != generation) {
                            return;
                        }
                        if (length < -1) {
                            notifyEvent(MEDIA_ERROR, MEDIA_ERROR_IO, 0, null);
                            return;
                        }
                        prepared = true;
                        durationMs = length > 0 ? length / BYTES_PER_MS : 0;
                        notifyEvent(MEDIA_PREPARED, 0, 0, null);
                    }
                });
            }
        }, "ijk-prepare").start();
    }

    /** The source's length in bytes, -1 when unknown, -2 when it cannot be opened. */
    private long open(String source, final int gen) {
        if (source == null || source.isEmpty()) {
            return -2;
        }
        try {
            URL url = source.contains("://") ? new URL(source) : new File(source).toURI().toURL();
            URLConnection connection = url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (String.valueOf(connection.getContentType()).startsWith("application/json")) {
                final JSONObject play;
                try (InputStream in = connection.getInputStream()) {
                    play = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gen == generation) {
                            notifyEvent(MEDIA_VBR_INFO, 0, 0, play);
                        }
                    }
                });
                return play.has("videourl") ? open(play.getString("videourl"), gen) : -2;
            }
            try (InputStream in = connection.getInputStream()) {
                in.read();
            }
            return connection.getContentLengthLong();
        } catch (Exception e) {
            return -2;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public void start() {
        if (!prepared || playing) {
            return;
        }
        if (durationMs > 0 && positionMs >= durationMs) {
            positionMs = 0;
        }
        playing = true;
        resumedAt = System.currentTimeMillis();
        scheduleCompletion();
        if (!renderingStarted) {
            renderingStarted = true;
            notifyEvent(MEDIA_INFO, MEDIA_INFO_RESTORE_VIDEO_PLAY, 0, null);
        }
    }

    public void pause() {
        if (playing) {
            positionMs = getCurrentPosition();
            playing = false;
            cancelCompletion();
        }
    }

    public void seekTo(long msec) {
        if (!prepared) {
            return;
        }
        positionMs = durationMs > 0 ? Math.max(0, Math.min(msec, durationMs)) : 0;
        resumedAt = System.currentTimeMillis();
        if (playing) {
            scheduleCompletion();
        }
        notifyEvent(MEDIA_SEEK_COMPLETE, 0, 0, null);
    }

    /** The end of the clip, timed in real time and reported on the player's looper. */
    private void scheduleCompletion() {
        cancelCompletion();
        if (durationMs > 0) {
            pendingCompletion = clock.schedule(new Runnable() {
                @Override
                public void run() {
                    handler.post(completion);
                }
            }, Math.max(0, durationMs - positionMs), TimeUnit.MILLISECONDS);
        }
    }

    private void cancelCompletion() {
        if (pendingCompletion != null) {
            pendingCompletion.cancel(false);
            pendingCompletion = null;
        }
        handler.removeCallbacks(completion);
    }

    public void stop() {
        pause();
        prepared = false;
    }

    public void reset() {
        generation++;
        cancelCompletion();
        prepared = false;
        playing = false;
        renderingStarted = false;
        dataSource = null;
        durationMs = 0;
        positionMs = 0;
    }

    public void release() {
        reset();
        listener = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getDuration() {
        return durationMs;
    }

    public long getCurrentPosition() {
        if (!playing) {
            return positionMs;
        }
        long position = positionMs + System.currentTimeMillis() - resumedAt;
        return durationMs > 0 ? Math.min(position, durationMs) : position;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /** Nothing is decoded, so there is no sound to set the volume of. */
    public void setVolume(float left, float right) {
    }

    /** The native core sends playback statistics to the stat server. */
    public void reportHttpStatInfo(String stringUrl) {
        if (playerUtil != null) {
            playerUtil.httpGet(stringUrl, null);
        }
    }

    private void notifyEvent(int event, int arg1, int arg2, Object obj) {
        OnPlayerEventListener l = listener;
        if (l != null) {
            l.onEvent(event, arg1, arg2, obj);
        }
    }
}
