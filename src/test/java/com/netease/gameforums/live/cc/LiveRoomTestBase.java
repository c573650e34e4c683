package com.netease.gameforums.live.cc;

import android.app.Application;

import com.netease.ccgroomsdk.activity.CCGRoomActivity;

import java.util.function.BooleanSupplier;

import localserver.live.LiveServer;

import org.junit.After;
import org.junit.Before;

/**
 * The live room tests that share a LiveBench for each test: started before it, closed after it,
 * so that nothing of the room is left to the next test class.
 */
public abstract class LiveRoomTestBase {
    private LiveBench bench;
    Application app;
    LiveServer live;

    @Before
    public void startTheApp() throws Exception {
        bench = LiveBench.start();
        app = bench.app;
        live = bench.live;
    }

    @After
    public void stop() throws Exception {
        bench.close();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        LiveBench.waitFor(condition);
    }

    CCGRoomActivity openRoom(int roomId, int channelId) {
        return bench.openRoom(roomId, channelId);
    }
}
