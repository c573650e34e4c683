package com.netease.cc.ccplayerwrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerWrapperTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<Integer> events = new CopyOnWriteArrayList<>();
    private PlayerWrapper player;

    private void newPlayer() {
        Context context = RuntimeEnvironment.getApplication();
        player = new PlayerWrapper(context, new PlayerView(context), new IMediaPlayer.OnPlayerEventListener() {
            @Override
            public boolean onEvent(int event, int arg1, int arg2, Object obj) {
                events.add(event);
                return false;
            }
        });
    }

    private void play(String url) {
        player.setVideoConfig(new VideoConfig.Builder().setType(VideoConfig.VIDEO_TYPE.VOD_URL).setPlayUrl(url).build());
    }

    private void waitFor(Constants.PLAY_STATE state) throws InterruptedException {
        for (int i = 0; i < 200 && player.getPlayState() != state; i++) {
            Thread.sleep(10);
        }
        assertEquals(state, player.getPlayState());
    }

    @After
    public void release() {
        player.release();
    }

    @Test
    public void drivesThePlayerThroughPreparePlayPauseAndCompletion() throws Exception {
        File video = tmp.newFile("clip.flv");
        Files.write(video.toPath(), new byte[125 * 300]); // 300 ms at the stand-in's rate
        newPlayer();
        play(video.getAbsolutePath());
        waitFor(Constants.PLAY_STATE.PLAYING);
        assertEquals(300, player.getDuration());

        player.pause();
        waitFor(Constants.PLAY_STATE.PAUSED);
        long paused = player.getCurrentPosition();
        Thread.sleep(100);
        assertEquals(paused, player.getCurrentPosition());

        player.start();
        waitFor(Constants.PLAY_STATE.PLAYING);
        waitFor(Constants.PLAY_STATE.COMPLETED);
        assertTrue(events.contains(IMediaPlayer.MEDIA_PREPARED));
        assertTrue(events.contains(IMediaPlayer.MEDIA_PLAYBACK_COMPLETE));
    }

    @Test
    public void aSourceThatCannotBeOpenedReportsAnError() throws Exception {
        newPlayer();
        play(new File(tmp.getRoot(), "missing.flv").getAbsolutePath());
        waitFor(Constants.PLAY_STATE.ERROR);
        assertTrue(events.contains(IMediaPlayer.MEDIA_ERROR));
    }
}
