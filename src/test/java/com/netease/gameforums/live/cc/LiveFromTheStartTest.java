package com.netease.gameforums.live.cc;

import static com.netease.gameforums.live.cc.LiveBench.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.CCGRoomActivity;
import com.netease.ccgroomsdk.roomentry.EnterRoomController;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.router.modules.GameFragmentProvider;

import localserver.live.LiveHttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The live room as the start command serves it (LocalServers.start alone): the live SDK finds the
 * gateway through its own address request, and live.json's anchor is on the mic.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "h1600dp")
public class LiveFromTheStartTest {
    private LiveBench bench;

    @Before
    public void startTheApp() throws Exception {
        bench = LiveBench.onTheStartsServers();
    }

    @After
    public void stop() throws Exception {
        bench.close();
    }

    @Test
    public void aRoomOfTheGameTabsLiveListPlaysTheAnchorAndHearsAnotherViewer() throws Exception {
        Fragment tab = ModuleManager.INSTANCE.getService(GameFragmentProvider.class).getFragmentClass().newInstance();
        AppStart.show(tab);
        ((ViewPager) tab.getView().findViewById(com.netease.jzpajzs.R.id.vp_content)).setCurrentItem(1);
        AppStart.idle();
        AppStart.clickRow(tab.getView(), "Ranked climb");

        CCGRoomActivity room = bench.showRoom(shadowOf(bench.app).getNextStartedActivity());
        waitFor(() -> EnterRoomController.getInstance().getTopChannelId() == 3760292);
        waitFor(() -> {
            try {
                return LiveVideoTest.playing(room, "/video_play_url_mobile/200001?vbr=standard");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // the video plays: its loading text is gone
        waitFor(() -> room.findViewById(R.id.ccgroomsdk__layout_room_video_player_buffer).getVisibility() == View.GONE);
        waitFor(CCLive.INSTANCE::isCCLogin);
        String[] gateway = System.getProperty(LiveHttpServer.GATEWAY).split(":");
        try (OtherViewer other = new OtherViewer(gateway[0], Integer.parseInt(gateway[1]), "other@163.com", 30, 3760292)) {
            other.send(515, 7, new JSONObject().put("4", "hello from the start"));
            waitFor(() -> LiveDanmakuTest.inChat("hello from the start"));
        }
    }
}
