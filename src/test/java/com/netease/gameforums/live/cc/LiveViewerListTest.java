package com.netease.gameforums.live.cc;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.CCGRoomActivity;
import com.netease.ccgroomsdk.activity.auditorium.AuditoriumAdapter;
import com.netease.ccgroomsdk.controller.auditorium.UserListItemModel;
import com.netease.ccgroomsdk.roomentry.EnterRoomController;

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
}
