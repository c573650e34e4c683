package com.netease.gameforums.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.common.event.LiveDataBus;
import com.netease.gameforums.common.helper.WebLauncher;
import com.netease.gameforums.common.widget.webview.NEWebView;
import com.netease.gameforums.ui.widget.titlebar.NETitleBarView;
import com.netease.jzpajzs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import app.AppContext;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebPageTest {
    private AppCompatActivity host;

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private NEWebActivity open(WebLauncher.WebOption option) throws InterruptedException {
        option.start(host);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NEWebActivity page = Robolectric.buildActivity(NEWebActivity.class, intent).setup().get();
        // The page is loaded 150 ms after the screen is built.
        NEWebView webView = page.findViewById(R.id.web_view);
        long deadline = System.currentTimeMillis() + 5_000;
        while (shadowOf(webView).getLastLoadedUrl() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return page;
    }

    /**
     * What the page's script does: calls a method of the bridge the page sees as "pajzs".
     */
    private static void callJs(NEWebView webView, String method, int arg) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("pajzs");
        java.lang.reflect.Method m = bridge.getClass().getMethod(method, int.class);
        m.setAccessible(true);
        m.invoke(bridge, arg);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsThePageUnderItsTitleAndOpensTheEquipThePageSelects() throws Exception {
        NEWebActivity page = open(WebLauncher.create().setUrl(Define.ssRankUrl).setTitle("Rank").setAutoTitle(false));
        NEWebView webView = page.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(Define.ssRankUrl, shadow.getLastLoadedUrl());
        NETitleBarView titleBar = page.findViewById(R.id.title_bar_view);
        assertEquals("Rank", ((android.widget.TextView) titleBar.findViewById(R.id.title_bar_title)).getText().toString());

        callJs(webView, "onSelectEquip", 7);
        assertEquals(Define.getEquipPageUrl(7), shadow.getLastLoadedUrl());
    }

    @Test
    public void aHeroPickedInAPickerPageIsHandedBackAndThePageCloses() throws Exception {
        NEWebActivity page = open(WebLauncher.create().setUrl(Define.gonglueUrl).setCallbackSelected(true));
        Integer[] picked = {null};
        LiveDataBus.INSTANCE.getSelectHeroLiveData().observeForever(hero -> picked[0] = hero);
        NEWebView webView = page.findViewById(R.id.web_view);

        callJs(webView, "onSelectHero", 12);
        assertEquals(Integer.valueOf(12), picked[0]);
        assertTrue(page.isFinishing());
    }
}
