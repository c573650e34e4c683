package com.netease.mpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import localserver.mpay.MpayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MpayApiTest {

    /** Runs the main looper until the condition holds (real time, up to 30 s: the SDK's calls run on its own threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out; calls: " + MpayServer.shared().requests + "; dialog: " + describe(org.robolectric.shadows.ShadowDialog.getLatestDialog()), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static String describe(android.app.Dialog d) {
        if (d == null) return "none";
        StringBuilder b = new StringBuilder();
        collect(d.getWindow().getDecorView(), b);
        return b.toString();
    }

    static void collect(android.view.View v, StringBuilder b) {
        if (v instanceof android.widget.TextView) b.append('[').append(((android.widget.TextView) v).getText()).append(']');
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), b);
    }

    static class Login implements AuthenticationCallback {
        final AtomicReference<User> user = new AtomicReference<>();

        @Override
        public void onLoginSuccess(User u) {
            user.set(u);
        }

        @Override
        public void onGuestBindSuccess(User u) {
        }

        @Override
        public void onLogout(String accountId) {
        }

        @Override
        public void onReachAASTimeout() {
        }

        @Override
        public void onAASLeftTime(boolean inRealNameVerify, long leftTime) {
        }

        @Override
        public void onDialogFinish() {
        }
    }

    @Test
    public void guestSignsInThroughTheFacade() throws Exception {
        final MpayServer server = MpayServer.shared();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        MpayApi api = new MpayApi("g-guest", "server-key", new MpayConfig());

        final AtomicReference<Boolean> ready = new AtomicReference<>(false);
        api.init(game, new Runnable() {
            @Override
            public void run() {
                ready.set(true);
            }
        }, null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ready.get();
            }
        });

        final Login login = new Login();
        api.loginWithChannel(game, 2, login);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.user.get() != null;
            }
        });
        User user = login.user.get();
        assertTrue(user.uid.startsWith("guest-"));
        assertNotNull(user.token);
        assertTrue(server.requests.get(server.requests.size() - 1).endsWith("/users/by_guest"));
        AuthManager.getInstance().release(game);
    }
}
