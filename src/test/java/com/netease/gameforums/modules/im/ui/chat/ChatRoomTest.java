package com.netease.gameforums.modules.im.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.netease.gameforums.common.model.im.RoomTextMessage;
import com.netease.gameforums.common.im.response.friendcircle.EnterChatRoomResponse;
import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.modules.im.ImBench;
import com.netease.gameforums.modules.im.entity.request.chatroom.FirstEnterRoomRequest;
import com.netease.gameforums.modules.im.manager.IMMessageDispatchManager;
import com.netease.gameforums.modules.im.ui.home.IMHomeActivity;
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

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatRoomTest {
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
    public void worldChatSendsToTheRoomAndShowsAnotherPlayersMessage() throws Exception {
        IMHomeActivity home = Robolectric.buildActivity(IMHomeActivity.class).setup().get();
        AppStart.idle();
        ImBench.clickListRow(home.getWindow().getDecorView(), home.getString(R.string.im_channel_no_channel));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), open.getComponent().getClassName());
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, open).setup().get();
        AppStart.idle();

        // the other player is in the same world channel
        EnterChatRoomResponse entered = IMMessageDispatchManager.INSTANCE.getChatRoomResponse("default");
        bench.send(() -> {
            FirstEnterRoomRequest enter = new FirstEnterRoomRequest();
            enter.roomType = "default";
            return enter;
        });
        ImBench.idleUntil(() -> bench.deviceGot("EnterChatRoomResult") != null);

        IMInputBox input = room.findViewById(R.id.view_input);
        input.inputEdit.setText("hello from Lantern");
        input.sendButton.performClick();
        ImBench.idleUntil(() -> bench.deviceGot("RecvHallMsg") != null);
        Map entry = (Map) ((List) bench.deviceGot("RecvHallMsg").get("msg_list")).get(0);
        assertEquals("hello from Lantern", ((List) entry.get("msg")).get(4));

        bench.send(() -> {
            RoomTextMessage m = new RoomTextMessage(entered.subId, "default", entered.roomGuid);
            m.fromId = bench.other.guid;
            m.content = "hello from Drift";
            m.time = System.currentTimeMillis();
            return m;
        });
        View root = room.getWindow().getDecorView();
        ImBench.idleUntil(() -> AppStart.findText(root, "hello from Drift") != null);
        assertNotNull(AppStart.findText(root, "hello from Lantern"));
    }
}
