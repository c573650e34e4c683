package com.netease.gameforums.live.cc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpHelper;
import com.netease.cc.common.tcp.helper.TcpResponseHandler;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.CCGRoomActivity;
import com.netease.ccgroomsdk.activity.auditorium.AuditoriumAdapter;
import com.netease.ccgroomsdk.config.SdkConfig;
import com.netease.ccgroomsdk.controller.auditorium.UserListItemModel;
import com.netease.ccgroomsdk.roomentry.EnterRoomController;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The room's viewer list: the viewers in the room, one more as a viewer comes in, one less as it leaves. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveViewerListTest extends LiveRoomTestBase {

    private static boolean lists(AuditoriumAdapter viewers, String uid) {
        for (UserListItemModel viewer : viewers.getUsers()) {
            if (String.valueOf(viewer.uid).equals(uid)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theViewerListFollowsTheViewersInTheRoom() throws Exception {
        CCGRoomActivity screen = openRoom(30, 3760292);
        waitFor(CCLive.INSTANCE::isCCLogin);
        waitFor(() -> EnterRoomController.getInstance().getTopChannelId() == 3760292);
        RecyclerView list = screen.findViewById(R.id.cgroomsdk__ry_anchor_fans_list);
        AuditoriumAdapter viewers = (AuditoriumAdapter) list.getAdapter();
        // the viewer who comes in is told to the list as a row inserted, not as rows changed
        int[] inserted = new int[1];
        viewers.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] += itemCount;
            }
        });
        try (OtherViewer other = new OtherViewer(live.gateway.getHost(), live.gateway.getPort(), "other@163.com", 30, 3760292)) {
            String otherUid = other.uid();
            waitFor(() -> lists(viewers, otherUid));
            assertEquals(1, inserted[0]);
            // the other viewer leaves the room
            other.send(512, 2, new JSONObject());
            waitFor(() -> !lists(viewers, otherUid));
        }
    }

    /** The room's mic queue changes (the 6144/7 broadcast) to these speakers; the room then takes it in. */
    private static void micQueue(JSONArray mic) throws Exception {
        JsonData data = new JsonData();
        data.mJsonData = new JSONObject().put("result", 0).put("mic", mic)
                .put("room_id", SdkConfig.getInstance().getTopSid()).put("subcid", SdkConfig.getInstance().getSubSid());
        TcpHelper.getInstance().processTcpRecv((short) 6144, (short) 7, data);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSpeakerWhoLeftTheRoomIsNotPutBackInTheList() throws Exception {
        CCGRoomActivity screen = openRoom(30, 3760292);
        waitFor(() -> EnterRoomController.getInstance().getTopChannelId() == 3760292);
        AuditoriumAdapter viewers = (AuditoriumAdapter) ((RecyclerView) screen.findViewById(R.id.cgroomsdk__ry_anchor_fans_list)).getAdapter();
        boolean[] left = new boolean[1];
        TcpHelper.getInstance().recvBroadcast("test", (short) 512, (short) -32753, true, new TcpResponseHandler() {
            @Override
            public void onResponse(String tag, short sid, short cid, JsonData jsonData) {
                left[0] = true;
            }
        });
        try (OtherViewer other = new OtherViewer(live.gateway.getHost(), live.gateway.getPort(), "other@163.com", 30, 3760292)) {
            String otherUid = other.uid();
            waitFor(() -> lists(viewers, otherUid));
            // the other viewer speaks, so it is out of the list; then it leaves the room
            micQueue(new JSONArray().put(new JSONObject().put("uid", otherUid)));
            assertFalse(lists(viewers, otherUid));
            other.send(512, 2, new JSONObject());
            waitFor(() -> left[0]);
            // the mic is free again: a speaker comes back to the list, but not one who left
            micQueue(new JSONArray());
            assertFalse(lists(viewers, otherUid));
        } finally {
            TcpHelper.getInstance().cancel("test");
        }
    }
}
