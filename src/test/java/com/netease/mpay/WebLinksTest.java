package com.netease.mpay;

import static com.netease.mpay.MpayApiTest.describe;
import static com.netease.mpay.MpayApiTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.widget.GridView;

import com.netease.mpay.intent.AuthCallbackOnlyRequest;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.widget.webview.js.WebViewEx;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import localserver.mpay.MpayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The web links screen: a channel's web login, the account centre's service pages, and a page that hands a login back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebLinksTest {

    /** The screen an activity opened, once it has opened one. */
    static Intent opened(final Activity from) throws Exception {
        final AtomicReference<Intent> opened = new AtomicReference<>();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                if (opened.get() == null) opened.set(shadowOf(from).getNextStartedActivity());
                return opened.get() != null;
            }
        });
        return opened.get();
    }

    /** What the page a user sent the form to tells the SDK's JS bridge (the command its answer's script alerts). */
    static String submit(String url, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        String page;
        try (InputStream in = http.getInputStream()) {
            page = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        int start = page.indexOf("alert(JSON.stringify(");
        assertTrue(page, start >= 0);
        return page.substring(start + "alert(JSON.stringify(".length(), page.indexOf("))</script>", start));
    }

    /** The page's script sends the bridge the command; true when the bridge took it. */
    static boolean tell(Activity page, String url, String command) {
        WebViewEx webView = page.findViewById(R.id.netease_mpay__login_web_page);
        return shadowOf(webView).getWebChromeClient().onJsAlert(webView, url, command, new JsResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
            }
        }));
    }

    static String loadedUrl(Activity page) {
        return shadowOf((WebViewEx) page.findViewById(R.id.netease_mpay__login_web_page)).getLastLoadedUrl();
    }

    @Test
    public void aChannelWithAWebAddressSignsInOnItsWebPage() throws Exception {
        MpayServer server = MpayServer.shared();
        server.loginChannels.put("g-web", new int[]{2, 50});
        server.webLoginChannels.put("g-web", 50);
        server.accounts.put("web@example.com", "web-secret");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final MpayApiTest.Login login = new MpayApiTest.Login();
        Activity dialog = LoginDialogTest.openDialog(game, new MpayApi("g-web", "server-key", new MpayConfig()), login);
        View web = LoginDialogTest.withText(dialog.getWindow().getDecorView(), "Web");
        assertNotNull(describe(dialog.getWindow().getDecorView()), web);
        dialog.findViewById(R.id.netease_mpay__rule_unselected).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // a tap within 1 s of the last is dropped
        ((View) web.getParent()).findViewById(R.id.netease_mpay__login_channel_icon).performClick();

        Intent opened = opened(dialog);
        Activity page = Robolectric.buildActivity(DelegateActivity.class, opened).setup().get();
        String url = loadedUrl(page);
        assertEquals(server.base() + "/web_login", url);
        // the player signs in on the page; its answer hands the login to the SDK
        assertTrue(tell(page, url, submit(url, "account=web%40example.com&password=web-secret")));
        assertTrue(page.isFinishing());
        shadowOf(dialog).receiveResult(opened, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.user.get() != null;
            }
        });
        assertEquals("urs-web@example.com", login.user.get().uid);
        MpayApiTest.watched = null;
        AuthManager.getInstance().release(game);
    }

    @Test
    public void aWebLoginPageClosedWithNoHistoryLeftEndsCancelledAndTheDialogStays() throws Exception {
        MpayServer server = MpayServer.shared();
        server.loginChannels.put("g-web-back", new int[]{2, 50});
        server.webLoginChannels.put("g-web-back", 50);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final MpayApiTest.Login login = new MpayApiTest.Login();
        Activity dialog = LoginDialogTest.openDialog(game, new MpayApi("g-web-back", "server-key", new MpayConfig()), login);
        dialog.findViewById(R.id.netease_mpay__rule_unselected).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // a tap within 1 s of the last is dropped
        ((View) LoginDialogTest.withText(dialog.getWindow().getDecorView(), "Web").getParent())
                .findViewById(R.id.netease_mpay__login_channel_icon).performClick();

        Intent opened = opened(dialog);
        Activity page = Robolectric.buildActivity(DelegateActivity.class, opened).setup().get();
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertEquals(1007, shadowOf(page).getResultCode()); // AuthCancelResult
        shadowOf(dialog).receiveResult(opened, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isFinishing());
        assertNotNull(LoginDialogTest.withText(dialog.getWindow().getDecorView(), "Web"));
        assertNull(login.user.get());
        MpayApiTest.watched = null;
        AuthManager.getInstance().release(game);
    }

    @Test
    public void theAccountCentreOpensItsServicePagesAndReadsTheAccountAgainWhenOneCloses() throws Exception {
        MpayServer server = MpayServer.shared();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        MpayConfig config = new MpayConfig();
        MpayApiTest.signInAsGuest(game, new MpayApi("g-links", "server-key", config));
        ActivityNavigator.startActivity(game, ActivityNavigator.Target.UserMessageCenterActivity,
                new AuthCallbackOnlyRequest(new BaseRequest2.BaseParams("g-links", "server-key", config), new MpayApiTest.Login()), null, null);
        Activity centre = Robolectric.buildActivity(DelegateActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // a tap within 1 s of the last is dropped
        GridView options = centre.findViewById(R.id.netease_mpay__entry_selector_options);
        options.getAdapter().getView(3, null, options).performClick(); // the security centre

        Intent opened = opened(centre);
        Activity page = Robolectric.buildActivity(DelegateActivity.class, opened).setup().get();
        String url = loadedUrl(page);
        assertTrue(url, url.startsWith(server.base() + "/sdk/games/g-links/web/online_mobile_center?token="));
        int sent = server.requests.size();
        String bindInfo = server.requests.get(sent - 1);
        assertTrue(tell(page, url, "{\"method\":\"closeWindow\"}"));
        assertTrue(page.isFinishing());
        shadowOf(centre).receiveResult(opened, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.requests.size() > sent;
            }
        });
        assertEquals(bindInfo, server.requests.get(sent));
        AuthManager.getInstance().release(game);
    }

    @Test
    public void aGuestSetsItsRealNameAgainOnTheOnlineModulesPageBeforeItsLoginIsDelivered() throws Exception {
        MpayServer server = MpayServer.shared();
        server.realnameToConfirm.put("g-confirm", "realname_reset");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        MpayApi api = new MpayApi("g-confirm", "server-key", new MpayConfig());
        MpayApiTest.init(game, api);
        final MpayApiTest.Login login = new MpayApiTest.Login();
        api.loginWithChannel(game, 2, login);
        android.app.Dialog confirm = MpayApiTest.nextDialog(null, R.id.netease_mpay__alert_negative);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // a tap within 1 s of the last is dropped
        confirm.findViewById(R.id.netease_mpay__alert_negative).performClick(); // set it again

        Activity page = Robolectric.buildActivity(DelegateActivity.class, opened(game)).setup().get();
        String url = loadedUrl(page);
        assertTrue(url, url.startsWith(server.base() + "/sdk/games/g-confirm/web/online_module?token="));
        assertTrue(url, url.endsWith("&id=realname_reset"));
        assertNull("no login before the page hands it back", login.user.get());
        String token = android.net.Uri.parse(url).getQueryParameter("token");
        assertTrue(tell(page, url, submit(url, "token=" + token + "&realname=Li+Lei")));
        assertTrue(page.isFinishing());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.user.get() != null;
            }
        });
        assertTrue(login.user.get().uid.startsWith("guest-"));
        assertEquals(token, login.user.get().token);
        AuthManager.getInstance().release(game);
    }
}
