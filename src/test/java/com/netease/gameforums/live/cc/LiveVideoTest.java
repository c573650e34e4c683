package com.netease.gameforums.live.cc;

import static com.netease.gameforums.live.cc.LiveBench.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.netease.cc.ccplayerwrapper.Constants;
import com.netease.cc.ccplayerwrapper.player.PlayerHandler;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.CCGRoomActivity;
import com.netease.ccgroomsdk.config.SdkConfig;
import com.netease.ccgroomsdk.roomentry.EnterRoomController;
import com.netease.ccgroomsdk.roomvideo.VbrLineController;
import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.router.modules.GameFragmentProvider;

import java.lang.reflect.Field;
import java.time.Duration;

import localserver.live.LiveHttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * A live room opened from the Game tab (its live list, or its preview of the app's anchor; the list's room as the
 * start command serves it: LiveFromTheStartTest): it enters over
 * TCP and its video plays the anchor's stream through the player; the viewer switches the stream's quality.
 * On mobile data the room holds its video until the viewer chooses to keep watching.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "h1600dp")
public class LiveVideoTest {
    private LiveBench bench;

    @Before
    public void startTheApp() throws Exception {
        bench = LiveBench.start();
        LiveHttpServer.registerOn(bench.live);
    }

    @After
    public void stop() throws Exception {
        bench.close();
    }

    /** The room's player, as the video plugin drives it. */
    static PlayerHandler player(CCGRoomActivity room) throws Exception {
        Object plugin = room.getRoomFragment().getComponent("com.netease.ccgroomsdk.activity.plugin.RoomVideoPlugin");
        return (PlayerHandler) field(field(plugin, "videoPlayer"), "m_playerHandler");
    }

    static Object field(Object owner, String name) throws Exception {
        for (Class<?> type = owner.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                if (type.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    static boolean playing(CCGRoomActivity room, String stream) throws Exception {
        PlayerHandler player = player(room);
        // the stream is set before the player's state leaves the last one's PLAYING: the media player tells
        return player != null && player.getPlayState() == Constants.PLAY_STATE.PLAYING
                && String.valueOf(field(player.getMediaPlayer(), "dataSource")).endsWith(stream)
                && player.getMediaPlayer().isPlaying();
    }

    @Test
    public void theGameTabsPreviewPlaysTheAppsAnchorAndOpensTheRoom() throws Exception {
        Fragment tab = ModuleManager.INSTANCE.getService(GameFragmentProvider.class).getFragmentClass().newInstance();
        AppStart.show(tab);
        // the app's live anchor (the app API's app info) is live in room 30
        waitFor(() -> Define.globalAppleInfo.ccLiveInfo != null && Define.globalAppleInfo.ccLiveInfo.roomId == 30);
        tab.getView().findViewById(com.netease.jzpajzs.R.id.iv_play).performClick();
        Fragment games = tab.getChildFragmentManager().getFragments().get(0);
        waitFor(() -> {
            try {
                PlayerHandler preview = (PlayerHandler) field(field(field(games, "headerHolder"), "videoPlayer"), "m_playerHandler");
                return preview.getPlayState() == Constants.PLAY_STATE.PLAYING
                        && String.valueOf(field(preview.getMediaPlayer(), "dataSource")).endsWith("/video_play_url_mobile/200001?vbr=high");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        tab.getView().findViewById(com.netease.jzpajzs.R.id.tv_to_live_room).performClick();
        bench.showRoom(shadowOf(bench.app).getNextStartedActivity());
        waitFor(() -> EnterRoomController.getInstance().getTopChannelId() == 3760292);
    }

    @Test
    public void theViewerSwitchesTheStreamsQuality() throws Exception {
        CCGRoomActivity room = bench.openRoom(30, 3760292);
        // the player tells the qualities the stream offers
        waitFor(() -> VbrLineController.getInstance().getVbrModel() != null && VbrLineController.getInstance().getVbrModel().hasUltra);
        View button = room.findViewById(R.id.ccgroomsdk__btn_video_quality);
        waitFor(button::isEnabled);
        button.performClick();
        View menu = shadowOf(bench.app).getLatestPopupWindow().getContentView();
        // the room offers no Blu-ray: its item can't be picked
        assertFalse(((View) AppStart.findText(menu, room.getString(R.string.ccgroomsdk__txt_btn_quality_blueray)).getParent()).isEnabled());
        AppStart.clickRow(menu, room.getString(R.string.ccgroomsdk__txt_btn_quality_high));
        waitFor(() -> {
            try {
                return playing(room, "vbr=high");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(room.getString(R.string.ccgroomsdk__txt_btn_quality_high), ((TextView) button).getText().toString());
    }

    @Test
    public void onMobileDataTheRoomPlaysOnlyWhenTheViewerKeepsWatching() throws Exception {
        shadowOf(bench.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE,
                true, NetworkInfo.State.CONNECTED));
        CCGRoomActivity room = bench.openRoom(30, 3760292);
        View prompt = room.findViewById(R.id.ccgroomsdk__view_no_wifi);
        // the anchor's video is told (ccid 200001) and held behind the prompt: a second later nothing plays
        waitFor(() -> prompt.getVisibility() == View.VISIBLE && SdkConfig.getInstance().getAnchorCcid() == 200001);
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertFalse(playing(room, "vbr=standard"));

        // the prompt's button: the video plays the anchor told
        prompt.findViewById(R.id.ccgroomsdk__tv_continue_watch).performClick();
        assertEquals(View.GONE, prompt.getVisibility());
        waitFor(() -> {
            try {
                return playing(room, "vbr=standard");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
