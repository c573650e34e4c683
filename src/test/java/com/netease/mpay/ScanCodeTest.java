package com.netease.mpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.netease.mpay.data.AccountSession;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.PaymentRequest;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import localserver.mpay.MpayServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A code the game's scanner read is taken only when it is one of the SDK's own service; a web login
 * code is confirmed with an account of this device, an order code opens the pay of its order.
 */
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

    /** The next screen the activity opens, once it opens one. */
    private static Intent nextStarted(final Activity from) throws Exception {
        MpayApiTest.watched = from;
        final AtomicReference<Intent> opened = new AtomicReference<>();
        MpayApiTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                if (opened.get() == null) opened.set(shadowOf(from).getNextStartedActivity());
                return opened.get() != null;
            }
        });
        return opened.get();
    }

    @Test
    public void aScannedOrderCodeOpensItsPay() throws Exception {
        final MpayServer server = MpayServer.shared();
        server.addOrder("order-scan-1", "100 Gems", "6.00");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        MpayConfig config = new MpayConfig();
        config.mScreenOrientation = 1;
        MpayApi api = new MpayApi("g-scan-pay", "server-key", config);
        MpayApiTest.signInAsGuest(game, api);
        // the order is opened for pay as this device's account
        api.pay(game, "order-scan-1", new PaymentCallback() {
            @Override
            public void onFinish(int code, PaymentResult result) {
            }
        });
        Robolectric.buildActivity(DelegateActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        MpayApiTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.requests.contains("POST /sdk/games/g-scan-pay/orders/init");
            }
        });

        api.scanQrCode(game, ApiUrls.getServiceUrl() + "/api/qrcode/scan?uuid=" + server.orderCodes.get("order-scan-1"), null, new MpayApiTest.Login(), null, null);
        Activity scan = Robolectric.buildActivity(DelegateActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        Intent order = nextStarted(scan);
        assertEquals(ActivityNavigator.Target.ScanCodePayActivity, BaseRequest2.getLaunchType(order));
        Activity pay = Robolectric.buildActivity(DelegateActivity.class, order).setup().windowFocusChanged(true).get();
        Intent paying = nextStarted(pay);
        assertEquals(ActivityNavigator.Target.SignPayActivity, BaseRequest2.getLaunchType(paying));
        assertEquals("order-scan-1", new PaymentRequest(paying).orderId);
    }

    @Test
    public void aWebLoginCodeIsConfirmedWithTheAccountOfThisDevice() throws Exception {
        final MpayServer server = MpayServer.shared();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        MpayApi api = new MpayApi("g-scan-login", "server-key", new MpayConfig());
        User guest = MpayApiTest.signInAsGuest(game, api);
        final AtomicBoolean ended = new AtomicBoolean();
        api.scanQrCode(game, ApiUrls.getServiceUrl() + "/api/qrcode/scan?uuid=web-login-3", null, new MpayApiTest.Login(), new QrCodeScannerCallback() {
            @Override
            public void onFinish() {
                ended.set(true);
            }
        }, null);
        final Activity scan = Robolectric.buildActivity(DelegateActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        Intent opened = nextStarted(scan);

        // the login screen offers the device's account; its login confirms the scanned code with it
        final Activity confirm = Robolectric.buildActivity(DelegateActivity.class, opened).setup().get();
        MpayApiTest.watched = confirm;
        assertTrue(confirm.findViewById(R.id.netease_mpay__login_chosen_username).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        confirm.findViewById(R.id.netease_mpay__login_login).performClick();
        MpayApiTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return confirm.isFinishing();
            }
        });
        String token = new AccountSession(game, "g-scan-login").accounts().find(guest.uid).token;
        assertTrue(server.requests.contains("POST /sdk/api/qrcode/confirm_login"));
        assertTrue("the web login holds the account's token", server.webLogins.containsValue(token));

        shadowOf(scan).receiveResult(opened, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ended.get());
        assertTrue(scan.isFinishing());
    }
}
