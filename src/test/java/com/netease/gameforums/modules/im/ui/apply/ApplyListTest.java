package com.netease.gameforums.modules.im.ui.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.im.request.friend.AddFriendRequest;
import com.netease.gameforums.common.im.response.friend.FriendApplyListResponse;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.lib.im.callback.IMSendResponseListener;
import com.netease.gameforums.router.modules.FriendCircleService;
import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.modules.im.ImBench;
import com.netease.gameforums.modules.im.ui.home.IMHomeActivity;
import com.netease.jzpajzs.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApplyListTest {
    private ImBench bench;

    @After
    public void signOut() throws Exception {
        if (bench != null) {
            bench.close();
        }
    }

    private ApplyListActivity openApplies(IMHomeActivity home) {
        home.findViewById(R.id.layout_apply_list).performClick();
        return Robolectric.buildActivity(ApplyListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void anApplyIsListedAgreedAndTheNewFriendShowsOnlineInContacts() throws Exception {
        bench = new ImBench("100003");
        bench.send(() -> new AddFriendRequest(bench.me.guid, bench.me.hallStub));
        ImBench.idleUntil(() -> bench.deviceGot("SendFriendApplyFromMsnRes") != null);
        String name = bench.other.getNickName();

        IMHomeActivity home = Robolectric.buildActivity(IMHomeActivity.class).setup().get();
        AppStart.idle();
        ImBench.idleUntil(() -> home.findViewById(R.id.iv_tips).getVisibility() == View.VISIBLE);
        ApplyListActivity applies = openApplies(home);
        View list = applies.getWindow().getDecorView();
        ImBench.idleUntil(() -> AppStart.findText(list, name) != null);

        View row = AppStart.findText(list, name);
        while (row.findViewById(R.id.btn_add_friend) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.btn_add_friend).performClick();
        ImBench.idleUntil(() -> bench.deviceGot("AddNewFriend") != null);
        ImBench.idleUntil(() -> !AppStart.findText(list, name).isShown());
        applies.finish();

        // the contacts page reloads its friends on the new friend, and polls their online state
        View contacts = home.getWindow().getDecorView();
        ImBench.idleUntil(() -> AppStart.findText(contacts, name) != null);
        View friendRow = AppStart.findText(contacts, name);
        while (friendRow.findViewById(R.id.tv_state) == null) {
            friendRow = (View) friendRow.getParent();
        }
        TextView state = friendRow.findViewById(R.id.tv_state);
        String offline = home.getString(R.string.common_offline);
        ImBench.idleUntil(() -> state.getText().length() > 0 && !state.getText().toString().contains(offline));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.iv_tips).getVisibility());
    }

    @Test
    public void aRejectedApplyLeavesTheListAndTheServer() throws Exception {
        // Ember and Drift: no test makes them friends
        bench = new ImBench("100002", "100003");
        bench.send(() -> new AddFriendRequest(bench.me.guid, bench.me.hallStub));
        ImBench.idleUntil(() -> bench.deviceGot("SendFriendApplyFromMsnRes") != null);
        String name = bench.other.getNickName();

        IMHomeActivity home = Robolectric.buildActivity(IMHomeActivity.class).setup().get();
        AppStart.idle();
        ApplyListActivity applies = openApplies(home);
        View list = applies.getWindow().getDecorView();
        ImBench.idleUntil(() -> AppStart.findText(list, name) != null);
        View row = AppStart.findText(list, name);
        while (row.findViewById(R.id.btn_cancel) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.btn_cancel).performClick();
        ImBench.idleUntil(() -> AppStart.findText(list, name) == null || !AppStart.findText(list, name).isShown());
        applies.finish();
        assertEquals(View.INVISIBLE, home.findViewById(R.id.iv_tips).getVisibility());

        // the server holds the apply no more
        AtomicReference<FriendApplyListResponse> held = new AtomicReference<>();
        ModuleManager.INSTANCE.getService(FriendCircleService.class).getFriendApplyList(new IMSendResponseListener<FriendApplyListResponse>() {
            @Override
            public IMMessageType onBindReceiveMessageType() {
                return IMMessageType.FRIEND_APPLY_LIST;
            }

            @Override
            public void onResponse(@NonNull FriendApplyListResponse response) {
                held.set(response);
            }
        });
        ImBench.idleUntil(() -> held.get() != null);
        for (RoleTable applicant : held.get().roleTables) {
            assertNotEquals(bench.other.guid, applicant.guid);
        }
    }
}
