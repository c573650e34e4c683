package com.netease.gameforums.modules.im.manager;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.netease.gameforums.lib.im.client.MessageReceiveBuffer;
import com.netease.gameforums.modules.im.ImBench;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IMReconnectTest {
    private ImBench bench;

    @After
    public void signOut() throws Exception {
        bench.close();
    }

    @Test
    public void eachSignInAfterASignOutLogsInToTheChatGateOnce() throws Exception {
        int before = ImBench.fallbacks;
        for (int i = 0; i < 3; i++) {
            bench = new ImBench("100002", "100003");
            ImBench.idleUntil(() -> MessageReceiveBuffer.INSTANCE.loginStatus == 0);
            bench.close();
        }
        bench = new ImBench("100002", "100003");
        assertEquals(before, ImBench.fallbacks);
    }
}
