package com.netease.gameforums.live.cc;

import static com.netease.gameforums.live.cc.LiveBench.waitFor;
import static com.netease.gameforums.live.cc.LiveVideoTest.field;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cc.ccplayerwrapper.player.PlayerHandler;
import com.netease.cc.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.CCGRoomActivity;
import com.netease.ccgroomsdk.activity.highlights.HighlightsFragment;
import com.netease.ccgroomsdk.activity.msgarea.CareGuideDialogFragment;
import com.netease.ccgroomsdk.activity.myfavorite.MyFavoriteFragment;
import com.netease.ccgroomsdk.activity.playvideo.PlayVideoActivity;
import com.netease.ccgroomsdk.config.ProductProfile;
import com.netease.ccgroomsdk.controller.fans.follow.FansDbUtil;
import com.netease.ccgroomsdk.controller.myfavorite.model.MyFavoriteLiveList;
import com.netease.ccgroomsdk.room.favorite.FavoriteLiveManager;
import com.netease.ccgroomsdk.ui.mic.MicQueueController;
import com.netease.gameforums.common.manager.account.UserManager;
import com.netease.gameforums.modules.AppStart;

import java.time.Duration;

import localserver.live.LiveHttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The room's message area as the SDK's CBG hosts show it (their init sets the profile cbg_new): tabs for the chat,
 * the anchor's highlights (a tap replays one) and the viewer's favourites (the followed anchors' lives), with a care
 * button beside the tabs. This app's own profile is put back after each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveMsgAreaTest {
    private LiveBench bench;
    private String hostProfile;
    private CCGRoomActivity room;

    @Before
    public void openARoomOfACbgHost() throws Exception {
        bench = LiveBench.start();
        hostProfile = ProductProfile.getProfile();
        ProductProfile.setProfile("cbg_new");
        LiveHttpServer.registerOn(bench.live);
        room = bench.openRoom(30, 3760292);
        waitFor(() -> CCLive.INSTANCE.isCCLogin() && "200001".equals(MicQueueController.getInstance().getFirstSpeakerUid()));
    }

    @After
    public void stop() throws Exception {
        try {
            bench.close();
        } finally {
            ProductProfile.setProfile(hostProfile);
        }
    }

    private <T extends Fragment> T page(Class<T> type) {
        Fragment area = room.getRoomFragment().getChildFragmentManager().findFragmentById(R.id.ccgroomsdk__layout_room_msg_container);
        for (Fragment page : area.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return type.cast(page);
            }
        }
        throw new AssertionError(type + " is not a page of the message area");
    }

    private void tapTab(int position) {
        ViewGroup tabs = (ViewGroup) LiveBench.find(room.findViewById(R.id.ccgroomsdk__tab_room_message_area), LinearLayout.class);
        tabs.getChildAt(position).performClick();
        AppStart.idle();
    }

    @Test
    public void theHighlightsTabListsTheAnchorsVideosAndATapReplaysOne() throws Exception {
        RecyclerView list = page(HighlightsFragment.class).getView().findViewById(R.id.ccgroomsdk__high_light_recycler_view);
        tapTab(1);
        // the anchor's two videos and the list's footer
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(1) != null);
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Ranked climb: day one", ((TextView) second.findViewById(R.id.ccgroomsdk__high_light_video_title)).getText().toString());
        second.performClick();

        Intent replay = shadowOf(room).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), replay.getComponent().getClassName());
        ActivityController<PlayVideoActivity> screen = Robolectric.buildActivity(PlayVideoActivity.class, replay).setup();
        try {
            waitFor(() -> {
                try {
                    PlayerHandler player = (PlayerHandler) field(field(field(screen.get(), "playerController"), "player"), "m_playerHandler");
                    return player.getMediaPlayer() != null && player.getMediaPlayer().isPlaying()
                            && String.valueOf(field(player.getMediaPlayer(), "dataSource")).endsWith("/vod/v2");
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
        } finally {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void theFavouritesTabListsTheFollowedAnchorsLivesPageByPageAndATapEntersOne() throws Exception {
        // the followed lives fetched at sign-in: none yet
        MyFavoriteLiveList fetched = (MyFavoriteLiveList) field(FavoriteLiveManager.getInstance(), "liveList");
        waitFor(() -> fetched.getFavoriteStatus() == 3);
        // followed elsewhere: the other room's anchor and ten who are not live; the tab's tap fetches them
        String viewer = UserManager.INSTANCE.getCurUser().account;
        bench.live.follow(viewer, 200002);
        for (int uid = 300001; uid <= 300010; uid++) {
            bench.live.follow(viewer, uid);
        }
        PullToRefreshRecyclerView list = page(MyFavoriteFragment.class).getView().findViewById(R.id.ccgroomsdk__favorite_recyclerView);
        RecyclerView cards = list.getRefreshableView();
        tapTab(2);
        waitFor(() -> cards.getAdapter().getItemCount() == 10);

        // pulled up at its end, the list loads the next page
        waitFor(() -> {
            cards.scrollBy(0, 10000);
            return cards.getAdapter().getItemCount() == 11;
        });

        cards.scrollToPosition(0);
        waitFor(() -> cards.findViewHolderForAdapterPosition(0) != null);
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent entered = shadowOf(bench.app).getNextStartedActivity();
        assertEquals(CCGRoomActivity.class.getName(), entered.getComponent().getClassName());
        assertEquals(31, entered.getIntExtra("room_id", 0));
        assertEquals(3760300, entered.getIntExtra("channel_id", 0));
    }

    @Test
    public void aFailedNextPageKeepsTheFavouritesShown() throws Exception {
        // the followed lives fetched at sign-in: none yet
        MyFavoriteLiveList fetched = (MyFavoriteLiveList) field(FavoriteLiveManager.getInstance(), "liveList");
        waitFor(() -> fetched.getFavoriteStatus() == 3);
        String viewer = UserManager.INSTANCE.getCurUser().account;
        for (int uid = 300001; uid <= 300011; uid++) {
            bench.live.follow(viewer, uid);
        }
        RecyclerView cards = ((PullToRefreshRecyclerView) page(MyFavoriteFragment.class).getView().findViewById(R.id.ccgroomsdk__favorite_recyclerView)).getRefreshableView();
        tapTab(2);
        waitFor(() -> cards.getAdapter().getItemCount() == 10);

        // pulled up at its end, the next page fails: the cards shown stay
        bench.live.failFollowedLives(true);
        waitFor(() -> {
            cards.scrollBy(0, 10000);
            return fetched.getFavoriteStatus() == -1;
        });
        AppStart.idle();
        assertEquals(10, cards.getAdapter().getItemCount());
    }

    @Test
    public void theFavouritesErrorViewReloadsTheListWhenTapped() throws Exception {
        MyFavoriteFragment favourites = page(MyFavoriteFragment.class);
        View error = (View) field(field(favourites, "stateView"), "errorView");
        RecyclerView cards = ((PullToRefreshRecyclerView) favourites.getView().findViewById(R.id.ccgroomsdk__favorite_recyclerView)).getRefreshableView();
        // the followed lives fetched at sign-in: none yet
        MyFavoriteLiveList fetched = (MyFavoriteLiveList) field(FavoriteLiveManager.getInstance(), "liveList");
        waitFor(() -> fetched.getFavoriteStatus() == 3);
        bench.live.follow(UserManager.INSTANCE.getCurUser().account, 200002);
        bench.live.failFollowedLives(true);
        tapTab(2);
        waitFor(() -> error.getVisibility() == View.VISIBLE);

        bench.live.failFollowedLives(false);
        error.performClick();
        waitFor(() -> cards.getAdapter().getItemCount() == 1 && cards.getAdapter().getItemViewType(0) == MyFavoriteFragment.TYPE_FAVORITE
                && error.getVisibility() == View.GONE);
    }

    @Test
    public void theCareButtonBesideTheTabsFollowsTheAnchorThenGuides() throws Exception {
        Button care = room.findViewById(R.id.ccgroomsdk__tab_item_care);
        // the button takes no tap within 0.6 s of the last (of the clock's start, here)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        care.performClick();
        waitFor(() -> FansDbUtil.hasFollow(200001));
        // followed: the button shows it (no add icon) and the thanks guide opens
        waitFor(() -> care.getCompoundDrawables()[0] == null && guide() == 0);

        // followed already, a tap opens the club guide
        AppStart.idle();
        guideFragment().dismissAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        care.performClick();
        waitFor(() -> guide() == 1);
    }

    private CareGuideDialogFragment guideFragment() {
        for (Fragment f : room.getRoomFragment().getChildFragmentManager().getFragments()) {
            if (f instanceof CareGuideDialogFragment) {
                return (CareGuideDialogFragment) f;
            }
        }
        return null;
    }

    private int guide() {
        CareGuideDialogFragment guide = guideFragment();
        return guide == null || guide.getArguments() == null ? -1 : guide.getArguments().getInt("type");
    }
}
