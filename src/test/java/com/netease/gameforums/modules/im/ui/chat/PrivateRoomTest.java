package com.netease.gameforums.modules.im.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.netease.gameforums.common.model.im.TextMessage;
import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.modules.im.ImBench;
import com.netease.gameforums.modules.im.widget.input.IMInputBox;
import com.netease.jzpajzs.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

import app.route.im.ImRouter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrivateRoomTest {
    private ImBench bench;

    @Before
    public void signIn() throws Exception {
        bench = new ImBench("100002");
    }

    @After
    public void signOut() throws Exception {
        bench.close();
    }

    @Test
    public void privateChatReachesTheOtherRoleAndShowsItsReply() throws Exception {
        AppCompatActivity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ImRouter.openPrivateRoom(from, new PrivateRoomActivity.Data().setTarget(bench.other));
        PrivateRoomActivity room = Robolectric.buildActivity(PrivateRoomActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        AppStart.idle();
        assertEquals(bench.other.getNickName(), room.getTitle().toString());

        IMInputBox input = room.findViewById(R.id.view_input);
        input.inputEdit.setText("want to team up?");
        input.sendButton.performClick();
        ImBench.idleUntil(() -> bench.deviceGot("RecvFriendMessage") != null);
        Map msg = (Map) bench.deviceGot("RecvFriendMessage").get("msg");
        assertEquals(bench.me.guid, msg.get("from_guid"));
        assertEquals("want to team up?", msg.get("msg_data"));

        bench.send(() -> {
            TextMessage reply = new TextMessage();
            reply.fromId = bench.other.guid;
            reply.toId = bench.me.guid;
            reply.content = "sure, after this match";
            reply.chatRoom = 19;
            return reply;
        });
        View root = room.getWindow().getDecorView();
        ImBench.idleUntil(() -> AppStart.findText(root, "sure, after this match") != null);
        assertNotNull(AppStart.findText(root, "want to team up?"));
    }
}
