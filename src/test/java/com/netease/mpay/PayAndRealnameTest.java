package com.netease.mpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.netease.mpay.data.AccountSession;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.ChannelPayRequest;
import com.netease.mpay.server.response.OrderInit;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import localserver.mpay.MpayServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The pay channels' screens and the native real-name dialog, from the facade and the pay dispatch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayAndRealnameTest {
    private Activity game;

    @After
    public void release() {
        MpayApiTest.watched = null;
        if (game != null) {
            AuthManager.getInstance().release(game);
        }
    }

    private static boolean shown(Activity screen, int id) {
        View view = screen.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private static void waitShown(final Activity screen, final int id) throws Exception {
        MpayApiTest.watched = screen;
        MpayApiTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown(screen, id);
            }
        });
    }

    /** Past the SDK's 1 s guard against double taps. */
    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void nativeRealnameVerifiesTheSignedInPlayer() throws Exception {
        MpayServer server = MpayServer.shared();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        MpayConfig config = new MpayConfig();
        config.mScreenOrientation = 1;
        MpayApi api = new MpayApi("g-realname-native", "server-key", config);
        MpayApiTest.signInAsGuest(game, api);

        final AtomicReference<Integer> status = new AtomicReference<>();
        api.setRealname(game, new SetRealnameCallback() {
            @Override
            public void onFinish(int value) {
                status.set(value);
            }
        });
        Activity screen = Robolectric.buildActivity(DelegateActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        waitShown(screen, R.id.netease_mpay__realname_verify);

        // a name left empty is refused on the device: nothing is sent
        int calls = server.requests.size();
        later();
        screen.findViewById(R.id.netease_mpay__realname_positive).performClick();
        assertEquals(calls, server.requests.size());

        ((EditText) screen.findViewById(R.id.netease_mpay__realname_name)).setText("Li Lei");
        ((EditText) screen.findViewById(R.id.netease_mpay__realname_id)).setText("110101199001011234");
        later();
        screen.findViewById(R.id.netease_mpay__realname_positive).performClick();
        waitShown(screen, R.id.netease_mpay__realname_update);
        assertTrue(server.requests.contains("POST /sdk/api/users/realname/verify"));

        screen.findViewById(R.id.netease_mpay__realname_update).findViewById(R.id.netease_mpay__realname_positive).performClick();
        MpayApiTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return status.get() != null;
            }
        });
        assertEquals(Integer.valueOf(MpayApi.RealnameStatus.VERIFIED), status.get());
        assertTrue(new AccountSession(game, "g-realname-native").accounts().getCurrent("server-key").realnameSet);
    }

    @Test
    public void qrCodePayShowsTheCodeAndStaysUnpaidUntilTheServerSaysPaid() throws Exception {
        MpayServer server = MpayServer.shared();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        MpayConfig config = new MpayConfig();
        config.mScreenOrientation = 1;
        MpayApiTest.signInAsGuest(game, new MpayApi("g-qrpay", "server-key", config));

        // the pay channel SignPayBaseActivity.startPayChannel opens for the channel the player picked
        OrderInit.PayChannel channel = new OrderInit.PayChannel();
        channel.channelId = "alipayqr";
        channel.enabled = true;
        ActivityNavigator.startActivity(game, ActivityNavigator.Target.SignPayDispatchPayChannelActivity,
                new ChannelPayRequest(new BaseRequest2.BaseParams("g-qrpay", "server-key", config), 100, 60000, channel, "order-qr-1", "Game", "Gems"),
                null, 2);
        final Activity screen = Robolectric.buildActivity(DelegateActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        waitShown(screen, R.id.netease_mpay__img_qr_code);
        assertNotNull(((ImageView) screen.findViewById(R.id.netease_mpay__img_qr_code)).getDrawable());
        assertTrue(server.requests.contains("GET /sdk/api/qrcode/create_external_pay"));

        // the order is asked after again and again, and stays unpaid
        MpayApiTest.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                int asked = 0;
                for (String request : MpayServer.shared().requests) {
                    asked += request.equals("GET /sdk/games/g-qrpay/orders/order-qr-1.json") ? 1 : 0;
                }
                return asked >= 2;
            }
        });
        assertTrue(shown(screen, R.id.netease_mpay__img_qr_code));

        server.setPaid("order-qr-1");
        waitShown(screen, R.id.netease_mpay__qrcode_scanned_success);
        later();
        screen.findViewById(R.id.netease_mpay__qrcode_scanned_success).findViewById(R.id.netease_mpay__ok).performClick();
        // the dispatch shows the sign-and-pay result page: paid
        waitShown(screen, R.id.netease_mpay__sign_success);
    }
}
