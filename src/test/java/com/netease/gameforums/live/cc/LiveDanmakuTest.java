package com.netease.gameforums.live.cc;

import static com.netease.gameforums.live.cc.LiveBench.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.netease.ccgroomsdk.activity.CCGRoomActivity;
import com.netease.ccgroomsdk.chat.RoomMessageManager;
import com.netease.ccgroomsdk.roomentry.EnterRoomController;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Another viewer's chat flies over the video as danmaku while the room is watched in landscape. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveDanmakuTest {
    private LiveBench bench;

    @Before
    public void startTheApp() throws Exception {
        bench = LiveBench.start();
    }

    @After
    public void stop() throws Exception {
        bench.close();
    }

    static boolean flying(DanmakuView danmaku, String text) {
        for (BaseDanmaku item : danmaku.getCurrentVisibleDanmakus().getItems()) {
            if (String.valueOf(item.text).contains(text)) {
                return true;
            }
        }
        return false;
    }

    static boolean inChat(String text) {
        RoomMessageManager messages = RoomMessageManager.getInstance();
        for (int i = 0; i < messages.messageAdapter.getCount(); i++) {
            if (String.valueOf(messages.messageAdapter.getMessage(i).content.spannable).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The room, entered, with another viewer in it who says the text. */
    private DanmakuView watchWhileTheOtherSays(String text) throws Exception {
        CCGRoomActivity room = bench.openRoom(30, 3760292);
        waitFor(() -> EnterRoomController.getInstance().getTopChannelId() == 3760292);
        waitFor(CCLive.INSTANCE::isCCLogin);
        try (OtherViewer other = new OtherViewer(bench.live.gateway.getHost(), bench.live.gateway.getPort(), "other@163.com", 30, 3760292)) {
            other.send(515, 7, new JSONObject().put("4", text));
            waitFor(() -> inChat(text));
        }
        return LiveBench.find(room.getWindow().getDecorView(), DanmakuView.class);
    }

    @Test
    @Config(qualifiers = "land")
    public void anotherViewersChatFliesOverTheVideoInLandscape() throws Exception {
        DanmakuView danmaku = watchWhileTheOtherSays("gg well played");
        waitFor(() -> flying(danmaku, "gg well played"));
    }

    @Test
    @Config(qualifiers = "port")
    public void inPortraitChatStaysInTheListOnly() throws Exception {
        DanmakuView danmaku = watchWhileTheOtherSays("portrait words");
        assertEquals(0, danmaku.getCurrentVisibleDanmakus().size());
    }
}
