package com.netease.gameforums.live.cc;

import static com.netease.gameforums.live.cc.LiveBench.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpHelper;
import com.netease.cc.utils.DensityUtil;
import com.netease.ccgroomsdk.activity.CCGRoomActivity;
import com.netease.ccgroomsdk.activity.browser.js.WebViewJavascriptBridge;
import com.netease.ccgroomsdk.controller.activityplugin.ActivityPluginWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The room's web overlay (the activity plugin page) and its JS bridge to the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveWebTest {
    private LiveBench bench;

    @Before
    public void startTheApp() throws Exception {
        bench = LiveBench.start();
    }

    @After
    public void stop() throws Exception {
        bench.close();
    }

    @Test
    public void theOverlayPageSizesItselfAndAsksTheDeviceThroughTheBridge() throws Exception {
        CCGRoomActivity room = bench.openRoom(30, 3760292);
        waitFor(() -> LiveBench.find(room.getWindow().getDecorView(), ActivityPluginWebView.class) != null);
        ActivityPluginWebView overlay = LiveBench.find(room.getWindow().getDecorView(), ActivityPluginWebView.class);
        waitFor(() -> String.valueOf(shadowOf(overlay).getLastLoadedUrl())
                .startsWith(System.getProperty("local.cc.sdk.url") + "/act/m/daily/plugin/?multi=1&room_id=30&"));

        // what the page's script calls through the bridge the app gave it
        WebViewJavascriptBridge bridge = (WebViewJavascriptBridge) shadowOf(overlay).getJavascriptInterface("_WebViewJavascriptBridge");
        bridge._handleMessageFromJs("{\"size\":{\"width\":600,\"height\":200}}", null, null, "cb_1", "setSize");
        bridge._handleMessageFromJs("{}", null, null, "cb_2", "getDeviceInfo");
        waitFor(() -> String.valueOf(shadowOf(overlay).getLastLoadedUrl()).contains("cb_2"));

        assertEquals(DensityUtil.dp2px(room, 300f), overlay.getLayoutParams().width);
        assertEquals(DensityUtil.dp2px(room, 100f), overlay.getLayoutParams().height);
        // the answer goes back into the page, to the page's callback
        String answer = shadowOf(overlay).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:") && answer.contains("responseId\\\":\\\"cb_2") && answer.contains("Android"));
    }

    @Test
    public void aClosedRoomNoLongerTakesThePageBroadcast() throws Exception {
        CCGRoomActivity room = bench.openRoom(30, 3760292);
        // the room is left keeping the connection, then closed
        room.getRoomFragment().exitRoom();
        room.getSupportFragmentManager().beginTransaction().remove(room.getRoomFragment()).commitNow();
        // the broadcast that opens a web page (sid -24179, cid 200) finds no handler of the closed room
        assertFalse(TcpHelper.getInstance().processTcpRecv((short) -24179, (short) 200, new JsonData()));
    }
}
