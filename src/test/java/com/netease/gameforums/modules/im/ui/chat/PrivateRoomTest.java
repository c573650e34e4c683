package com.netease.gameforums.modules.im.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.gameforums.common.model.im.IMessage;
import com.netease.gameforums.common.model.im.TextMessage;
import com.netease.gameforums.common.model.im.VoiceMessage;
import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.modules.im.ImBench;
import com.netease.gameforums.modules.im.manager.IMMessageDispatchManager;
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
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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

    private PrivateRoomActivity openRoom() {
        AppCompatActivity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ImRouter.openPrivateRoom(from, new PrivateRoomActivity.Data().setTarget(bench.other));
        PrivateRoomActivity room = Robolectric.buildActivity(PrivateRoomActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        AppStart.idle();
        return room;
    }

    @Test
    public void privateChatReachesTheOtherRoleAndShowsItsReply() throws Exception {
        PrivateRoomActivity room = openRoom();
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

    /** Records a voice of 1.5 s on the room's input box, which sends it when the button is let go. */
    private static void recordVoice(PrivateRoomActivity room) {
        shadowOf(room.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        IMInputBox input = room.findViewById(R.id.view_input);
        input.voiceButton.performClick();
        input.pressVoiceButton.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        input.pressVoiceButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void aRecordedVoiceReachesTheOtherRoleAndItsVoiceReplyPlays() throws Exception {
        PrivateRoomActivity room = openRoom();
        recordVoice(room);

        // uploaded to the voice server, then sent with its key
        ImBench.idleUntil(() -> bench.deviceGot("RecvFriendMessage") != null);
        Map msg = (Map) bench.deviceGot("RecvFriendMessage").get("msg");
        assertEquals("voice", msg.get("chat_type"));
        String key = String.valueOf(((Map) msg.get("voice")).get("voiceid"));
        assertNotEquals("", key);

        RecyclerView list = room.findViewById(R.id.rv_content);
        int shown = list.getAdapter().getItemCount();
        bench.send(() -> {
            VoiceMessage reply = new VoiceMessage();
            reply.fromId = bench.other.guid;
            reply.toId = bench.me.guid;
            reply.key = key;
            reply.translateContent = "";
            reply.length = 2000;
            reply.chatRoom = 19;
            return reply;
        });
        ImBench.idleUntil(() -> list.getAdapter().getItemCount() > shown);
        // downloaded from the voice server, then played
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppStart.idle();
        clickable(list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView).performClick();
        ImBench.idleUntil(() -> room.audioPlayer.isPlaying());
        room.audioPlayer.stopPlayback();
    }

    @Test
    public void aVoiceTheServerRefusedIsSentAgainFromItsFailureMark() throws Exception {
        PrivateRoomActivity room = openRoom();
        VoiceMessage voice;
        System.setProperty("localserver.voice.refuse", "true");
        try {
            recordVoice(room);
            voice = (VoiceMessage) room.adapter.getItem(room.adapter.getItemCount() - 1);
            ImBench.idleUntil(() -> voice.status == 2);
        } finally {
            System.clearProperty("localserver.voice.refuse");
        }
        assertNull(bench.deviceGot("RecvFriendMessage"));

        RecyclerView list = room.findViewById(R.id.rv_content);
        list.scrollToPosition(room.adapter.getItemCount() - 1);
        AppStart.idle();
        View mark = list.findViewHolderForAdapterPosition(room.adapter.getItemCount() - 1).itemView.findViewById(R.id.iv_status_right);
        assertEquals(View.VISIBLE, mark.getVisibility());
        mark.performClick();

        ImBench.idleUntil(() -> bench.deviceGot("RecvFriendMessage") != null);
        Map msg = (Map) bench.deviceGot("RecvFriendMessage").get("msg");
        assertEquals("voice", msg.get("chat_type"));
        assertNotEquals("", String.valueOf(((Map) msg.get("voice")).get("voiceid")));
        // the failed bubble gives way to the one sent again
        ImBench.idleUntil(() -> voice.status == 1);
        assertEquals(1, room.adapter.getDatas().stream().filter(m -> m instanceof VoiceMessage).count());
    }

    @Test
    public void olderMessagesPageInWhenTheListIsDraggedToItsTop() throws Exception {
        for (int i = 0; i < 25; i++) {
            String text = "page " + i;
            bench.send(() -> {
                TextMessage message = new TextMessage();
                message.fromId = bench.other.guid;
                message.toId = bench.me.guid;
                message.content = text;
                message.chatRoom = 19;
                return message;
            });
            ImBench.idleUntil(() -> texts(IMMessageDispatchManager.INSTANCE.getNewestMessages(bench.other.guid)).contains(text));
        }
        PrivateRoomActivity room = openRoom();
        List<String> shown = texts(room.adapter.getDatas());
        assertEquals(20, shown.size());
        assertEquals("page 5", shown.get(0));

        RecyclerView list = room.findViewById(R.id.rv_content);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 100_000, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 100_000, 0));
        // older chats of this pair (earlier tests') may come before the pages
        ImBench.idleUntil(() -> texts(room.adapter.getDatas()).contains("page 0"));
        List<String> all = texts(room.adapter.getDatas());
        for (int i = 0; i < 25; i++) {
            assertEquals("page " + i, all.get(all.size() - 25 + i));
        }
    }

    private static List<String> texts(List<IMessage> messages) {
        List<String> texts = new ArrayList<>();
        for (IMessage message : messages) {
            if (message instanceof TextMessage) {
                texts.add(((TextMessage) message).content);
            }
        }
        return texts;
    }

    /** The voice bubble: the first view of the row that takes taps. */
    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null && found.isShown()) {
                return found;
            }
        }
        return null;
    }
}
