package com.netease.gameforums.modules.im.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.netease.gameforums.common.model.im.TextMessage;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.common.widget.IMEnterView;
import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.modules.im.ImBench;
import com.netease.gameforums.modules.im.ui.chat.PrivateRoomActivity;
import com.netease.gameforums.router.modules.DataFragmentProvider;
import com.netease.jzpajzs.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.route.im.ImRouter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IMHomeEntryTest {
    private ImBench bench;

    @Before
    public void signIn() throws Exception {
        // Drift gets no private message in the other tests, so no earlier chat is synced in as unread
        bench = new ImBench("100003", "100002");
    }

    @After
    public void signOut() throws Exception {
        bench.close();
    }

    @Test
    public void aReceivedMessageBadgesTheHomeImEntryWhichOpensTheChatsUntilTheRoomIsRead() throws Exception {
        Fragment tab = ModuleManager.INSTANCE.getService(DataFragmentProvider.class).getFragmentClass().newInstance();
        AppCompatActivity home = AppStart.show(tab);
        IMEnterView entry = tab.getView().findViewById(R.id.view_imenter);
        // the entry's red badge: its text child
        TextView badge = (TextView) entry.getChildAt(1);
        assertEquals(View.GONE, badge.getVisibility());

        bench.send(() -> {
            TextMessage message = new TextMessage();
            message.fromId = bench.other.guid;
            message.toId = bench.me.guid;
            message.content = "are you there?";
            message.chatRoom = 19;
            return message;
        });
        ImBench.idleUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());

        entry.performClick();
        AppStart.idle();
        assertEquals(IMHomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        ImRouter.openPrivateRoom(home, new PrivateRoomActivity.Data().setTarget(bench.other));
        Robolectric.buildActivity(PrivateRoomActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        AppStart.idle();
        assertEquals(View.GONE, badge.getVisibility());
    }
}
