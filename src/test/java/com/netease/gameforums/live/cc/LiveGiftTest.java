package com.netease.gameforums.live.cc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cc.utils.dialog.EffectDialog;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.CCGRoomActivity;
import com.netease.ccgroomsdk.activity.effect.SendGiftEffectView;
import com.netease.ccgroomsdk.activity.gift.fragment.GiftBaseFragment;
import com.netease.ccgroomsdk.activity.gift.fragment.GiftFragment;
import com.netease.ccgroomsdk.config.UserPrefs;
import com.netease.ccgroomsdk.gift.ChannelConfigDBUtil;
import com.netease.ccgroomsdk.ui.mic.MicQueueController;
import com.netease.gameforums.common.manager.account.UserManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.live.LiveHttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The gift panel from the room's gift button: pick a gift and a count, send it to the anchor on
 * the mic, pay it from the gold balance (a stand-in value the test sets) and see the sent gift's
 * effect; a gift the balance does not cover is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveGiftTest extends LiveRoomTestBase {

    private GiftFragment openGiftPanel(long gold) throws Exception {
        // the SDK's start downloaded the gift config of the gifts on sale (the rose and the car)
        waitFor(() -> ChannelConfigDBUtil.getGiftById(1002) != null);
        // live.json's anchor is on the mic of room 30, as the start command has it
        LiveHttpServer.registerOn(live);
        live.setGold(UserManager.INSTANCE.getCurUser().account, gold);
        CCGRoomActivity screen = openRoom(30, 3760292);
        waitFor(CCLive.INSTANCE::isCCLogin);
        waitFor(() -> MicQueueController.getInstance().getFirstSpeaker() != null);
        waitFor(() -> UserPrefs.getGoldCoin() == gold);
        // the button takes no click within 600 ms of the room's clock start (DebouncedClickListener)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.ccgroomsdk__btn_gift).performClick();
        GiftFragment[] panel = new GiftFragment[1];
        waitFor(() -> (panel[0] = giftPanel(screen)) != null && panel[0].getView() != null);
        RecyclerView gifts = panel[0].getView().findViewById(R.id.container_gift_page).findViewById(R.id.recycler_gift);
        waitFor(() -> gifts.getAdapter() != null && gifts.getAdapter().getItemCount() == 2);
        return panel[0];
    }

    private static GiftFragment giftPanel(CCGRoomActivity screen) {
        for (Fragment f : screen.getRoomFragment().getChildFragmentManager().getFragments()) {
            if (f instanceof GiftFragment) {
                return (GiftFragment) f;
            }
        }
        return null;
    }

    /** Picks the second gift of the panel (the car) and the count of the option list's row. */
    private static void pick(GiftFragment panel, int optionRow) throws Exception {
        View page = panel.getView().findViewById(R.id.container_gift_page);
        RecyclerView gifts = page.findViewById(R.id.recycler_gift);
        waitFor(() -> gifts.getChildCount() == 2);
        gifts.getChildAt(1).performClick();
        panel.getView().findViewById(R.id.container_gift_number).performClick();
        Field optionPopup = GiftBaseFragment.class.getDeclaredField("optionPopup");
        optionPopup.setAccessible(true);
        ListView options = ((PopupWindow) optionPopup.get(panel)).getContentView()
                .findViewById(R.id.ccgroomsdk__listview_gift_num);
        options.getAdapter().getView(optionRow, null, options).performClick();
    }

    @Test
    public void theViewerSendsTheAnchorAGiftPaidFromTheBalance() throws Exception {
        GiftFragment panel = openGiftPanel(100);
        pick(panel, 1);
        assertEquals("3", ((TextView) panel.getView().findViewById(R.id.tv_gift_number)).getText().toString());
        // the effect plays for about 2 s of the looper's clock and is then removed, and the clock
        // can move on by more than that between two checks, so the effect's container is watched
        ViewGroup effects = panel.getView().findViewById(R.id.container_gift_effect);
        List<View> shown = new ArrayList<>();
        effects.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                shown.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        panel.getView().findViewById(R.id.btn_send).performClick();

        waitFor(() -> UserPrefs.getGoldCoin() == 10);
        waitFor(() -> !shown.isEmpty() && shown.get(0) instanceof SendGiftEffectView);
    }

    @Test
    public void aGiftTheBalanceDoesNotCoverIsRefused() throws Exception {
        GiftFragment panel = openGiftPanel(50);
        pick(panel, 1);
        Dialog before = ShadowDialog.getLatestDialog();
        panel.getView().findViewById(R.id.btn_send).performClick();

        // the server refuses it (562): the panel says the gold is not enough
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof EffectDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(50, UserPrefs.getGoldCoin());
        ViewGroup effects = panel.getView().findViewById(R.id.container_gift_effect);
        assertEquals(0, effects.getChildCount());
    }
}
