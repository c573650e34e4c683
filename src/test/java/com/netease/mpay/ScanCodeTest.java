package com.netease.mpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import java.util.concurrent.Callable;

import localserver.mpay.MpayServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A code the game's scanner read is taken only when it is one of the SDK's own service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanCodeTest {
    private Activity game;

    @After
    public void release() {
        MpayApiTest.watched = null;
        if (game != null) {
            AuthManager.getInstance().release(game);
        }
    }

    @Test
    public void onlyCodesOfTheSdksOwnServiceAreAskedAbout() throws Exception {
        final MpayServer server = MpayServer.shared();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        MpayApi api = new MpayApi("g-scan", "server-key", new MpayConfig());
        int calls = server.requests.size();
        api.scanQrCode(game, "http://elsewhere.example/api/qrcode/scan?uuid=web-login-2", null, new MpayApiTest.Login(), null, null);
        Activity other = Robolectric.buildActivity(DelegateActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        assertTrue(other.isFinishing());
        assertEquals(calls, server.requests.size());

        api.scanQrCode(game, ApiUrls.getServiceUrl() + "/api/qrcode/scan?uuid=web-login-1", null, new MpayApiTest.Login(), null, null);
        Activity own = Robolectric.buildActivity(DelegateActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        MpayApiTest.watched = own;
        MpayApiTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.requests.contains("POST /sdk/api/qrcode/scan");
            }
        });
    }
}
