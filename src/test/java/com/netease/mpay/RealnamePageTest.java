package com.netease.mpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;

import com.netease.mpay.data.AccountSession;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.SetRealnameRequest;
import com.netease.mpay.widget.webview.js.WebViewEx;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import localserver.mpay.MpayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The real-name web page: its page reports through the JS bridge, and only pages of the server's whitelist may. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RealnamePageTest {

    private static JsResult result() {
        return new JsResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
            }
        });
    }

    @Test
    public void pageVerifiesTheRealNameThroughTheBridge() throws Exception {
        MpayServer server = MpayServer.shared();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        MpayConfig config = new MpayConfig();
        MpayApi api = new MpayApi("g-realname", "server-key", config);
        MpayApiTest.init(game, api);
        final MpayApiTest.Login login = new MpayApiTest.Login();
        api.loginWithChannel(game, 2, login);
        MpayApiTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.user.get() != null;
            }
        });

        final AtomicReference<Integer> status = new AtomicReference<>();
        ActivityNavigator.startActivity(game, ActivityNavigator.Target.RealnameWebActivity,
                new SetRealnameRequest(new BaseRequest2.BaseParams("g-realname", "server-key", config), new SetRealnameCallback() {
                    @Override
                    public void onFinish(int value) {
                        status.set(value);
                    }
                }), null, null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        ActivityController<DelegateActivity> page = Robolectric.buildActivity(DelegateActivity.class, intent).setup();
        WebViewEx webView = (WebViewEx) page.get().findViewById(R.id.netease_mpay__login_web_page);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.base() + "/sdk/games/g-realname/web/set_realname?token="));
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();

        // a page outside the whitelist is refused
        JsResult refused = result();
        assertFalse(chrome.onJsAlert(webView, "http://elsewhere.example/x", "{\"method\":\"onVerify\",\"data\":\"{}\"}", refused));
        assertTrue(shadowOf(refused).wasCancelled());
        assertEquals(null, status.get());

        // the service's page reports the verified real name
        assertTrue(chrome.onJsAlert(webView, url, "{\"method\":\"onVerify\",\"data\":\"{}\"}", result()));
        assertEquals(Integer.valueOf(2), status.get());
        assertTrue(new AccountSession(game, "g-realname").accounts().getCurrent("server-key").realnameSet);

        page.pause().stop().destroy();
        AuthManager.getInstance().release(game);
    }
}
