package com.netease.gameforums.modules.im.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.netease.gameforums.common.model.im.RoomTextMessage;
import com.netease.gameforums.common.im.response.friendcircle.EnterChatRoomResponse;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.modules.im.ImBench;
import com.netease.gameforums.modules.im.entity.request.chatroom.FirstEnterRoomRequest;
import com.netease.gameforums.modules.im.manager.IMMessageDispatchManager;
import com.netease.gameforums.modules.im.ui.home.IMHomeActivity;
import com.netease.gameforums.modules.im.ui.union.UnionMembersActivity;
import com.netease.gameforums.modules.im.widget.input.IMInputBox;
import com.netease.jzpajzs.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatRoomTest {
    private ImBench bench;

    private ActivityController<? extends Activity> opened;

    @After
    public void signOut() throws Exception {
        if (opened != null) {
            opened.pause().stop().destroy(); // the nearby room's cooldown timer ends with it
        }
        bench.close();
    }

    private <T extends Activity> T openFromContacts(Class<T> type, int row) throws Exception {
        return openFromContacts(type, RuntimeEnvironment.getApplication().getString(row));
    }

    private <T extends Activity> T openFromContacts(Class<T> type, String row) throws Exception {
        IMHomeActivity home = Robolectric.buildActivity(IMHomeActivity.class).setup().get();
        AppStart.idle();
        ImBench.clickListRow(home.getWindow().getDecorView(), row);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(type.getName(), open.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, open).setup();
        opened = controller;
        AppStart.idle();
        return controller.get();
    }

    /** The device enters a room of that type (a club's: its guid) and waits for the reply. */
    private void deviceEnters(String type, String roomGuid) throws Exception {
        int before = bench.deviceReceived.size();
        bench.send(() -> {
            FirstEnterRoomRequest enter = new FirstEnterRoomRequest();
            enter.roomType = type;
            enter.roomGuid = roomGuid;
            return enter;
        });
        ImBench.idleUntil(() -> bench.deviceReceived.size() > before && bench.deviceGot("EnterChatRoomResult") != null);
    }

    private void sendText(Activity room, String text) throws Exception {
        IMInputBox input = room.findViewById(R.id.view_input);
        input.inputEdit.setText(text);
        input.sendButton.performClick();
        ImBench.idleUntil(() -> bench.deviceGot("RecvHallMsg") != null);
        Map entry = (Map) ((List) bench.deviceGot("RecvHallMsg").get("msg_list")).get(0);
        assertEquals(text, ((List) entry.get("msg")).get(4));
    }

    @Test
    public void worldChatSendsToTheRoomAndShowsAnotherPlayersMessage() throws Exception {
        bench = new ImBench("100003");
        ChatRoomActivity room = openFromContacts(ChatRoomActivity.class, R.string.im_channel_no_channel);

        // the other player is in the same world channel
        EnterChatRoomResponse entered = IMMessageDispatchManager.INSTANCE.getChatRoomResponse("default");
        deviceEnters("default", null);
        sendText(room, "hello from Lantern");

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

    @Test
    public void worldChatSwitchesChannelAndRefusesOneThatIsNotThere() throws Exception {
        bench = new ImBench("100003");
        ChatRoomActivity room = openFromContacts(ChatRoomActivity.class, R.string.im_channel_no_channel);
        EditText channel = room.findViewById(R.id.ed_channel);
        channel.setText("3");
        room.findViewById(R.id.tv_go).performClick();
        ImBench.idleUntil(() -> IMMessageDispatchManager.INSTANCE.getChatRoomResponse("default").roomChannel == 3);
        assertEquals(room.getString(R.string.im_chat_room_channel_hint, 3), channel.getHint().toString());

        // the player there gets what is sent now
        deviceEnters("default", "default-3");
        sendText(room, "on channel three");

        channel.setText("999");
        room.findViewById(R.id.tv_go).performClick();
        ImBench.idleUntil(() -> room.getString(R.string.im_channel_too_many).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, IMMessageDispatchManager.INSTANCE.getChatRoomResponse("default").roomChannel);
    }

    @Test
    public void nearbyChatSendsThenCoolsDown() throws Exception {
        bench = new ImBench("100003");
        MeetRoomActivity room = openFromContacts(MeetRoomActivity.class, R.string.im_home_contact_group_meet);
        deviceEnters("lbs", null);
        sendText(room, "anyone near?");
        IMInputBox input = room.findViewById(R.id.view_input);
        assertFalse(input.sendButton.isEnabled());
        assertNotNull(input.inputEdit.getHint());
    }

    @Test
    public void nearbyChatIsClosedBelowLevelTen() throws Exception {
        bench = new ImBench("100003");
        RoleManager.INSTANCE.getCurRole().level = 9;
        MeetRoomActivity room = openFromContacts(MeetRoomActivity.class, R.string.im_home_contact_group_meet);
        IMInputBox input = room.findViewById(R.id.view_input);
        assertFalse(input.sendButton.isEnabled());
        assertEquals(room.getString(R.string.im_disable_on_low_level), input.inputEdit.getHint().toString());
    }

    @Test
    public void unionChatReachesTheClubAndListsItsMembers() throws Exception {
        // Lantern and Ember are in the club Night Owls
        bench = new ImBench("100002");
        RoleTable.ClubInfo club = RoleManager.INSTANCE.getCurRole().clubInfo;
        ImBench.idleUntil(() -> IMMessageDispatchManager.INSTANCE.getChatRoomResponse("club_chat") != null);
        UnionRoomActivity room = openFromContacts(UnionRoomActivity.class, club.clubName);
        deviceEnters("club_chat", club.clubId);
        sendText(room, "club meeting tonight");

        room.onTitleRightClick(null);
        UnionMembersActivity members = Robolectric.buildActivity(UnionMembersActivity.class,
                shadowOf(room).getNextStartedActivity()).setup().get();
        View list = members.getWindow().getDecorView();
        ImBench.idleUntil(() -> AppStart.findText(list, bench.other.getNickName()) != null);
    }
}
