package com.netease.gameforums.modules.im.manager;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.Pair;

import com.netease.gameforums.common.manager.login.LoginManager;
import com.netease.gameforums.common.net.ApiClient;
import com.netease.gameforums.common.net.api.SocialApi;
import com.netease.gameforums.lib.im.client.IMConnectionProvider;
import com.netease.gameforums.lib.im.client.MessageReceiveBuffer;
import com.netease.gameforums.modules.im.ImBench;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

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

    @Test
    public void aSignOutStopsAPendingConnectAndTheNextSignInLogsIn() throws Exception {
        ImBench first = new ImBench("100002", "100003");
        bench = first;
        // a gate that takes the connection and never answers keeps the client's connect pending
        try (ServerSocket silentGate = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            silentGate.setSoTimeout(30_000);
            Pair<String, Integer> gate = ApiClient.createService(SocialApi.class).fetchChatGate().blockingFirst().getData().gate();
            IMConnectionProvider.getConnection().connectTo(gate.first, silentGate.getLocalPort(), IMManager.INSTANCE);
            try (Socket pending = silentGate.accept()) {
                LoginManager.INSTANCE.onLogoutCallback();
                int before = ImBench.fallbacks;
                bench = new ImBench("100002", "100003");
                assertEquals(before, ImBench.fallbacks);
            }
        } finally {
            first.close();
        }
    }
}
