package com.netease.gameforums.modules.im.ui.apply;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.netease.gameforums.common.im.request.friend.AddFriendRequest;
import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.modules.im.ImBench;
import com.netease.gameforums.modules.im.ui.home.IMHomeActivity;
import com.netease.jzpajzs.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApplyListTest {
    private ImBench bench;

    @Before
    public void signIn() throws Exception {
        bench = new ImBench("100003");
    }

    @After
    public void signOut() throws Exception {
        bench.close();
    }

    @Test
    public void anApplyIsListedAgreedAndTheNewFriendShowsOnlineInContacts() throws Exception {
        bench.send(() -> new AddFriendRequest(bench.me.guid, bench.me.hallStub));
        ImBench.idleUntil(() -> bench.deviceGot("SendFriendApplyFromMsnRes") != null);
        String name = bench.other.getNickName();

        IMHomeActivity home = Robolectric.buildActivity(IMHomeActivity.class).setup().get();
        AppStart.idle();
        ImBench.idleUntil(() -> home.findViewById(R.id.iv_tips).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.layout_apply_list).performClick();
        ApplyListActivity applies = Robolectric.buildActivity(ApplyListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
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
}
