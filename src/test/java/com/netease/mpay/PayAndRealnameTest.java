package com.netease.mpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.mpay.data.AccountSession;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.ChannelPayRequest;
import com.netease.mpay.intent.SignMethodResult;
import com.netease.mpay.intent.SignMethodsRequest;
import com.netease.mpay.intent.SignPayChannelRequest;
import com.netease.mpay.server.response.OrderInit;
import com.netease.mpay.server.response.SignMethods;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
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
    public void release() throws Exception {
        MpayApiTest.watched = null;
        MpayServer.shared().signedTypes.clear();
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

    /** Opens the native real-name screen through the API; its result goes to status. */
    private Activity openNativeRealname(MpayApi api, final AtomicReference<Integer> status) throws Exception {
        api.setRealname(game, new SetRealnameCallback() {
            @Override
            public void onFinish(int value) {
                status.set(value);
            }
        });
        Activity screen = Robolectric.buildActivity(DelegateActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        waitShown(screen, R.id.netease_mpay__realname_verify);
        return screen;
    }

    /** Types a valid name and id and submits them. */
    private static void submitRealname(Activity screen) {
        ((EditText) screen.findViewById(R.id.netease_mpay__realname_name)).setText("Li Lei");
        ((EditText) screen.findViewById(R.id.netease_mpay__realname_id)).setText("110101199001011234");
        later();
        screen.findViewById(R.id.netease_mpay__realname_positive).performClick();
    }

    /** A browser for the partner's sign page. */
    private void addBrowser() throws Exception {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter pages = new IntentFilter(Intent.ACTION_VIEW);
        pages.addCategory(Intent.CATEGORY_DEFAULT);
        pages.addDataScheme("http");
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(browser, pages);
    }

    /** The requests sent since the first calls ones, each of the given ones asked exactly once. */
    private static List<String> sentOnce(MpayServer server, int calls, String... requests) {
        List<String> sent = server.requests.subList(calls, server.requests.size());
        for (String request : requests) {
            assertEquals(request, 1, Collections.frequency(sent, request));
        }
        return sent;
    }

    /** The game's settings: shown in portrait. */
    private static MpayConfig portrait() {
        MpayConfig config = new MpayConfig();
        config.mScreenOrientation = 1;
        return config;
    }

    /** The game's activity, its player signed in as a guest of the game. */
    private MpayApi guestOf(String gameId) throws Exception {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        MpayApi api = new MpayApi(gameId, "server-key", portrait());
        MpayApiTest.signInAsGuest(game, api);
        return api;
    }

    @Test
    public void payShowsTheOrderWithItsSignMethodAndEndsUnpaid() throws Exception {
        final MpayServer server = MpayServer.shared();
        server.addOrder("order-pay-1", "100 Gems", "6.00");
        MpayApi api = guestOf("g-order-pay");
        addBrowser();
        final int calls = server.requests.size();
        final AtomicReference<Integer> code = new AtomicReference<>();
        api.pay(game, "order-pay-1", new PaymentCallback() {
            @Override
            public void onFinish(int value, PaymentResult result) {
                code.set(value);
            }
        });
        final Activity screen = Robolectric.buildActivity(DelegateActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        waitShown(screen, R.id.netease_mpay__sign_pay_product);
        assertEquals("100 Gems", ((TextView) screen.findViewById(R.id.netease_mpay__sign_pay_product)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.netease_mpay__sign_pay_price)).getText().toString().endsWith("6.00"));
        assertEquals("Sign in Alipay's page", ((TextView) screen.findViewById(R.id.netease_mpay__channel_name)).getText().toString());

        // the sign method picked opens the partner's page for the order
        later();
        screen.findViewById(R.id.netease_mpay__confirm_pay).performClick();
        MpayApiTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(screen).peekNextStartedActivity() != null;
            }
        });
        assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().startsWith(server.base() + "/sign/"));
        sentOnce(server, calls, "GET /sdk/api/contract/info", "GET /sdk/api/contract/sign_methods",
                "POST /sdk/games/g-order-pay/orders/init", "GET /sdk/api/contract/apply_and_pay");

        // back from the partner's page, the player leaves: nothing was paid
        screen.onBackPressed();
        assertEquals(Integer.valueOf(4), code.get());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSignedAccountPaysTheOrderThroughItsFirstPayChannelAndEndsUnpaid() throws Exception {
        final MpayServer server = MpayServer.shared();
        server.addOrder("order-pay-2", "300 Gems", "18.00");
        server.setSigned(1);
        MpayApi api = guestOf("g-signed-pay");
        final int calls = server.requests.size();
        final AtomicReference<PaymentResult> result = new AtomicReference<>();
        final AtomicReference<Integer> code = new AtomicReference<>();
        api.pay(game, "order-pay-2", new PaymentCallback() {
            @Override
            public void onFinish(int value, PaymentResult paymentResult) {
                code.set(value);
                result.set(paymentResult);
            }
        });
        final Activity screen = Robolectric.buildActivity(DelegateActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        waitShown(screen, R.id.netease_mpay__sign_pay_product);
        MpayApiTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.getString(R.string.netease_mpay__signed_pay).equals(
                        ((TextView) screen.findViewById(R.id.netease_mpay__title)).getText().toString());
            }
        });
        assertEquals("300 Gems", ((TextView) screen.findViewById(R.id.netease_mpay__sign_pay_product)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.netease_mpay__sign_pay_price)).getText().toString().endsWith("18.00"));
        assertEquals("Alipay", ((TextView) screen.findViewById(R.id.netease_mpay__channel_name)).getText().toString());

        // paying opens the order's first pay channel, the Alipay QR code, which the billing service never marks paid
        later();
        screen.findViewById(R.id.netease_mpay__confirm_pay).performClick();
        final Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityNavigator.Target.SignPayDispatchPayChannelActivity, BaseRequest2.getLaunchType(opened));
        Activity pay = Robolectric.buildActivity(DelegateActivity.class, opened).setup().get();
        waitShown(pay, R.id.netease_mpay__img_qr_code);
        List<String> sent = sentOnce(server, calls, "GET /sdk/api/contract/info",
                "POST /sdk/games/g-signed-pay/orders/init", "GET /sdk/api/qrcode/create_external_pay");
        assertFalse(sent.contains("GET /sdk/api/contract/sign_methods"));

        // the player leaves the code: the flow ends with no payment
        later();
        pay.findViewById(R.id.netease_mpay__close_window).performClick();
        shadowOf(screen).receiveResult(opened, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertEquals(Integer.valueOf(2), code.get());
        assertEquals(PaymentResult.PAY_CHANNEL_UNKNOWN, result.get());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void nativeRealnameVerifiesTheSignedInPlayer() throws Exception {
        MpayServer server = MpayServer.shared();
        MpayApi api = guestOf("g-realname-native");

        final AtomicReference<Integer> status = new AtomicReference<>();
        Activity screen = openNativeRealname(api, status);

        // a name left empty is refused on the device: nothing is sent
        int calls = server.requests.size();
        later();
        screen.findViewById(R.id.netease_mpay__realname_positive).performClick();
        assertEquals(calls, server.requests.size());

        submitRealname(screen);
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
    public void nativeRealnameOfASignedOutPlayerEndsWithNoAccount() throws Exception {
        MpayApi api = guestOf("g-realname-out");
        AccountSession session = new AccountSession(game, "g-realname-out");
        session.accounts().logout(session.accounts().getCurrent("server-key").accountKey, "server-key");

        final AtomicReference<Integer> status = new AtomicReference<>();
        Activity screen = openNativeRealname(api, status);
        submitRealname(screen);
        assertEquals(Integer.valueOf(MpayApi.RealnameStatus.NO_ACCOUNT), status.get());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void qrCodePayShowsTheCodeAndStaysUnpaidUntilTheServerSaysPaid() throws Exception {
        MpayServer server = MpayServer.shared();
        guestOf("g-qrpay");

        // the pay channel SignPayBaseActivity.startPayChannel opens for the channel the player picked
        OrderInit.PayChannel channel = new OrderInit.PayChannel();
        channel.channelId = "alipayqr";
        channel.enabled = true;
        ActivityNavigator.startActivity(game, ActivityNavigator.Target.SignPayDispatchPayChannelActivity,
                new ChannelPayRequest(new BaseRequest2.BaseParams("g-qrpay", "server-key", portrait()), 100, 60000, channel, "order-qr-1", "Game", "Gems"),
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

    @Test
    public void leavingTheQrCodeStopsAskingAndClosesWithNoResult() throws Exception {
        final MpayServer server = MpayServer.shared();
        guestOf("g-qrleave");
        OrderInit.PayChannel channel = new OrderInit.PayChannel();
        channel.channelId = "weixinpayqr";
        channel.enabled = true;
        ActivityNavigator.startActivity(game, ActivityNavigator.Target.SignPayDispatchPayChannelActivity,
                new ChannelPayRequest(new BaseRequest2.BaseParams("g-qrleave", "server-key", portrait()), 100, 60000, channel, "order-qr-2", "Game", "Gems"),
                null, 2);
        Activity screen = Robolectric.buildActivity(DelegateActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        waitShown(screen, R.id.netease_mpay__img_qr_code);

        later();
        screen.findViewById(R.id.netease_mpay__close_window).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(1003, shadowOf(screen).getResultCode()); // DefaultResult: no pay result
        Thread.sleep(1500); // an ask already on its way lands
        int asked = server.requests.size();
        later();
        later();
        Thread.sleep(1000);
        assertEquals(asked, server.requests.size());
    }

    @Test
    public void aPayWithNoSignedInAccountFailsAtOnce() throws Exception {
        MpayServer server = MpayServer.shared();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        OrderInit.PayChannel channel = new OrderInit.PayChannel();
        channel.channelId = "alipayqr";
        channel.enabled = true;
        int calls = server.requests.size();
        ActivityNavigator.startActivity(game, ActivityNavigator.Target.SignPayDispatchPayChannelActivity,
                new ChannelPayRequest(new BaseRequest2.BaseParams("g-nobody", "server-key", portrait()), 100, 60000, channel, "order-nobody", "Game", "Gems"),
                null, 2);
        Activity screen = Robolectric.buildActivity(DelegateActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        waitShown(screen, R.id.netease_mpay__sign_failure);
        TextView reason = screen.findViewById(R.id.netease_mpay__sign_failure).findViewById(R.id.netease_mpay__description_text);
        assertEquals(screen.getString(R.string.netease_mpay__err_login_expired_and_login_again), reason.getText().toString());
        assertEquals(calls, server.requests.size());
    }

    @Test
    public void weixinPayWithoutWeChatEndsInAFailureBeforeAnyPayment() throws Exception {
        MpayServer server = MpayServer.shared();
        guestOf("g-weixinpay");

        OrderInit.PayChannel channel = new OrderInit.PayChannel();
        channel.channelId = "weixinpay";
        channel.enabled = true;
        int calls = server.requests.size();
        ActivityNavigator.startActivity(game, ActivityNavigator.Target.SignPayDispatchPayChannelActivity,
                new ChannelPayRequest(new BaseRequest2.BaseParams("g-weixinpay", "server-key", portrait()), 100, 60000, channel, "order-wx-1", "Game", "Gems"),
                null, 2);
        Activity screen = Robolectric.buildActivity(DelegateActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        waitShown(screen, R.id.netease_mpay__sign_failure);
        TextView reason = screen.findViewById(R.id.netease_mpay__sign_failure).findViewById(R.id.netease_mpay__description_text);
        assertEquals(screen.getString(R.string.netease_mpay__sign_pay_weixin_not_install), reason.getText().toString());
        assertEquals(calls, server.requests.size());
    }

    @Test
    public void theSignMethodPickedIsHandedBack() throws Exception {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        SignMethods methods = new SignMethods();
        methods.methods.add(new SignMethods.SignMethod(11, "Alipay", 1, "Alipay sign", "Alipay", null, false, null, null));
        methods.methods.add(new SignMethods.SignMethod(12, "WeChat", 2, "WeChat sign", "WeChat", null, false, null, null));
        // the method list SignPayBaseActivity.startChannelSelect opens
        ActivityNavigator.startActivity(game, ActivityNavigator.Target.SignChannelSelectActivity,
                new SignMethodsRequest(new BaseRequest2.BaseParams("g-sign", "server-key", portrait()), methods), null, 3);
        Activity screen = Robolectric.buildActivity(DelegateActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        ListView list = screen.findViewById(R.id.netease_mpay__sign_pay_list);
        assertEquals(2, list.getAdapter().getCount());

        later();
        list.getAdapter().getView(1, null, list).performClick();
        assertTrue(screen.isFinishing());
        ActivityResult back = ActivityResult.fromResult(shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(12, ((SignMethodResult) back).signMethod.id);
    }

    @Test
    public void aContractSignedInThePartnersPageOpensTheSignResult() throws Exception {
        final MpayServer server = MpayServer.shared();
        guestOf("g-contract");
        addBrowser();

        ActivityNavigator.startActivity(game, ActivityNavigator.Target.SignChannelActivity,
                new SignPayChannelRequest(new BaseRequest2.BaseParams("g-contract", "server-key", portrait()), null), null, null);
        final Activity screen = Robolectric.buildActivity(DelegateActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        MpayApiTest.watched = screen;
        final ListView list = screen.findViewById(R.id.netease_mpay__sign_pay_list);
        MpayApiTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        later();
        list.getAdapter().getView(0, null, list).performClick();
        MpayApiTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(screen).peekNextStartedActivity() != null;
            }
        });
        assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().startsWith(server.base() + "/sign/"));

        // while the player is in the partner's page the contracts are asked again: not signed yet
        MpayApiTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                int asked = 0;
                for (String request : server.requests) {
                    asked += request.equals("GET /sdk/api/contract/info") ? 1 : 0;
                }
                return asked >= 3;
            }
        });
        assertEquals(null, shadowOf(screen).peekNextStartedActivity());

        server.setSigned(1);
        MpayApiTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(screen).peekNextStartedActivity() != null;
            }
        });
        assertEquals(ActivityNavigator.Target.SignPayLoadResultActivity, BaseRequest2.getLaunchType(shadowOf(screen).getNextStartedActivity()));
    }
}
