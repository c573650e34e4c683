package com.netease.gameforums.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.netease.gameforums.baselib.utils.msgpack.MsgPackUtil;
import com.netease.gameforums.common.db.manager.DBManager;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.im.TextMessage;
import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.modules.im.ImBench;
import com.netease.gameforums.modules.im.ui.chat.PrivateRoomActivity;
import com.netease.jzpajzs.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import app.route.im.ImRouter;

/**
 * A sandbox of its own (no class is in the package it names): the IM managers that the bench
 * registers, and the IM client, are this test's alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.netease.gameforums.ui.teaminvite")
public class TeamInviteTest {
    private ImBench bench;

    @Before
    public void signIn() throws Exception {
        bench = new ImBench("100002");
        // the inviter is a game friend, whose role the app keeps as friends are fetched
        DBManager.INSTANCE.getShareUserDB().getRoleDao().insert(bench.other);
    }

    @After
    public void signOut() throws Exception {
        bench.close();
    }

    /** What the game sends to a friend: a private message of chat type group_invitation. */
    private void invite(String url) throws Exception {
        bench.send(() -> new TextMessage() {
            @Override
            protected byte[] onRequestDataAppend() {
                Map<String, Object> data = new HashMap<>();
                data.put("name", "Ember");
                data.put("url", url);
                data.put("match_id", 1);
                Map<String, Object> msg = new HashMap<>();
                msg.put("from_guid", bench.other.guid);
                msg.put("to_guid", bench.me.guid);
                msg.put("chat_type", "group_invitation");
                msg.put("msg_data", data);
                Map<String, Object> request = new HashMap<>();
                request.put("msg", msg);
                request.put("options", new HashMap<>());
                request.put("guid", bench.me.guid);
                return MsgPackUtil.toBytes(request);
            }
        });
    }

    @Test
    public void anIncomingInviteShowsOnHomeUntilAnsweredOrSeenInTheChat() throws Exception {
        MobaHomeActivity home = Robolectric.buildActivity(MobaHomeActivity.class).setup().get();
        AppStart.idle();
        invite("https://game.example/invite?extra=1");
        ImBench.idleUntil(() -> home.teamInvitePopup != null && home.teamInvitePopup.isShowing());
        assertEquals("Ember", ((TextView) home.teamInvitePopup.findViewById(R.id.tv_user_name)).getText().toString());

        home.teamInvitePopup.findViewById(R.id.iv_reply).performClick();
        AppStart.idle();
        ((RadioButton) home.quickReplyPopup.findViewById(R.id.btn_quick_reply_1)).setChecked(true);
        home.quickReplyPopup.findViewById(R.id.btn_send).performClick();
        ImBench.idleUntil(() -> bench.deviceGot("RecvFriendMessage") != null);
        assertEquals("On my way!", ((Map) bench.deviceGot("RecvFriendMessage").get("msg")).get("msg_data"));
        assertTrue("a reply keeps the invite open", home.teamInvitePopup.isShowing());

        home.teamInvitePopup.findViewById(R.id.btn_accept).performClick();
        AppStart.idle();
        assertFalse(home.teamInvitePopup.isShowing());
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("no game installed: the invite opens in the browser", "https://game.example/invite?extra=1", open.getDataString());

        invite("https://game.example/invite?extra=2");
        ImBench.idleUntil(() -> home.teamInvitePopup.isShowing());
        ImRouter.openPrivateRoom(home, new PrivateRoomActivity.Data().setTarget(bench.other));
        ActivityController<PrivateRoomActivity> chat = Robolectric.buildActivity(PrivateRoomActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        AppStart.idle();
        assertFalse("the chat shows the invite: it leaves home", home.teamInvitePopup.isShowing());
        chat.pause().stop().destroy();

        invite("https://game.example/invite?extra=3");
        ImBench.idleUntil(() -> home.teamInvitePopup.isShowing());
        home.teamInvitePopup.findViewById(R.id.check_reject).performClick();
        home.teamInvitePopup.findViewById(R.id.btn_cancel).performClick();
        AppStart.idle();
        assertFalse(home.teamInvitePopup.isShowing());
        assertTrue("the sender's later invites are ignored", RoleManager.INSTANCE.getCurRole().isInIgnoreTeamInvite(bench.other.guid));
    }
}
