package com.netease.gameforums.live.cc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.netease.cc.utils.notch.NotchCompat;
import com.netease.cc.widget.CustomLoginInputView;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.bindphone.BindPhoneActivity;
import com.netease.ccgroomsdk.activity.chat.adapter.ChatMessageAdapter;
import com.netease.ccgroomsdk.activity.chat.fragment.RoomMessageDialogFragment;
import com.netease.ccgroomsdk.chat.ChatController;
import com.netease.ccgroomsdk.chat.RoomMessageManager;
import com.netease.ccgroomsdk.activity.CCGRoomActivity;
import com.netease.ccgroomsdk.config.SdkConfig;
import com.netease.ccgroomsdk.controller.fans.FansController;
import com.netease.ccgroomsdk.controller.fans.follow.FansDbUtil;
import com.netease.ccgroomsdk.login2.LoginManager;
import com.netease.ccgroomsdk.roomentry.EnterRoomController;
import com.netease.gameforums.common.manager.account.UserManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The live room's jobs from the app's entry CCLive: the SDK starts as the app starts, signs in to
 * CC with the token the app API gives, and opens a room over the TCP gateway stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CCLiveTest extends LiveRoomTestBase {

    @Test
    public void theSdkStartsWithTheApp() throws Exception {
        assertTrue(CCLive.INSTANCE.isReady());
        assertEquals(String.valueOf(CCLive.CLIENT_TYPE), SdkConfig.getInstance().getClientType());
        waitFor(() -> ImageLoader.getInstance().isInited());
    }

    @Test
    public void notchDetectionCompletesOnAScreenWithoutACutout() throws Exception {
        assertTrue(NotchCompat.isCutoutApi());
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).create();
        boolean[] done = new boolean[1];
        NotchCompat.detectNotch(screen.get(), () -> done[0] = true);
        screen.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done[0]);
        assertFalse(NotchCompat.hasNotch());
    }

    @Test
    public void theAppTokenSignsInToCcWhenARoomOpens() throws Exception {
        waitFor(() -> LoginManager.getInstance().isLoginTaskPending());
        assertEquals(UserManager.INSTANCE.getCurUser().account, LoginManager.getInstance().loginUrs);
        openRoom(30, 3760292);
        waitFor(CCLive.INSTANCE::isCCLogin);
    }

    @Test
    public void aRoomOpensOverTcp() throws Exception {
        CCGRoomActivity room = openRoom(30, 3760292);
        waitFor(() -> EnterRoomController.getInstance().getTopChannelId() == 3760292);
        assertNotNull(room.getRoomFragment().getView());
    }

    @Test
    public void theRoomStaysWhenItsScreenIsRecreated() throws Exception {
        CCLive.INSTANCE.toLiveRoom(app, 30, 3760292);
        ActivityController<CCGRoomActivity> room = Robolectric.buildActivity(CCGRoomActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        waitFor(() -> EnterRoomController.getInstance().getTopChannelId() == 3760292);
        // a configuration change the screen does not handle itself (a new locale, say) recreates it
        room.recreate();
        assertNotNull(room.get().getRoomFragment().getView());
        room.pause().stop().destroy();
    }

    @Test
    public void theViewerFollowsAndUnfollowsTheAnchor() throws Exception {
        CCGRoomActivity room = openRoom(30, 3760292);
        waitFor(CCLive.INSTANCE::isCCLogin);
        // this app's profile installs no care plugin, so the room's follow button is not shown
        assertEquals(View.GONE, room.findViewById(R.id.ccgroomsdk__btn_follow_anchor).getVisibility());
        FansController.getInstance().setFollowState(200001, 1);
        waitFor(() -> FansDbUtil.hasFollow(200001));
        FansController.getInstance().setFollowState(200001, 0);
        waitFor(() -> !FansDbUtil.hasFollow(200001));
    }

    @Test
    @Config(qualifiers = "port")
    public void theViewerBindsAPhoneThenChatsWithTheRoom() throws Exception {
        CCGRoomActivity room = openRoom(30, 3760292);
        waitFor(() -> EnterRoomController.getInstance().getTopChannelId() == 3760292);
        waitFor(CCLive.INSTANCE::isCCLogin);
        try (OtherViewer other = new OtherViewer(live.gateway.getHost(), live.gateway.getPort(), "other@163.com", 30, 3760292)) {
            // no phone bound yet: the chat guard asks to agree and bind, and opens the bind screen
            ChatController.getInstance().sendChat("hello room");
            Dialog guard = ShadowDialog.getLatestDialog();
            guard.findViewById(R.id.btn_dialog_positive).performClick();
            ActivityController<BindPhoneActivity> bind = Robolectric.buildActivity(BindPhoneActivity.class,
                    shadowOf(room).getNextStartedActivity()).setup();
            type(bind.get(), R.id.ccgroomsdk__input_phone_num, "13800000000");
            bind.get().findViewById(R.id.ccgroomsdk__txt_get_validate_code).performClick();
            waitFor(() -> live.smsTo("8613800000000") != null);
            type(bind.get(), R.id.ccgroomsdk__input_validate_code, live.smsTo("8613800000000"));
            bind.get().findViewById(R.id.ccgroomsdk__txt_confirm).performClick();
            waitFor(() -> bind.get().isFinishing());

            // the room's chat box: an empty text is dropped, the typed one is sent
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            room.findViewById(R.id.ccgroomsdk__input_chat).performClick();
            Fragment[] box = new Fragment[1];
            waitFor(() -> (box[0] = room.getRoomFragment().getChildFragmentManager()
                    .findFragmentByTag(RoomMessageDialogFragment.class.getSimpleName())) != null && box[0].getView() != null);
            EditText input = box[0].getView().findViewById(R.id.ccgroomsdk__input_content);
            input.onEditorAction(EditorInfo.IME_ACTION_SEND);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            input.setText("hello room");
            input.onEditorAction(EditorInfo.IME_ACTION_SEND);
            JSONObject heard = other.next(515, -32751).getJSONArray("msg").getJSONObject(0);
            assertEquals("hello room", heard.getString("4"));
            // in portrait the box lists the room's messages
            ListView list = box[0].getView().findViewById(R.id.ccgroomsdk__lv_chat);
            assertEquals(RoomMessageManager.getInstance().messageAdapter, list.getAdapter());
            other.send(515, 7, new JSONObject().put("4", "hi viewer"));
            waitFor(() -> {
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    if (String.valueOf(((ChatMessageAdapter) list.getAdapter()).getMessage(i).content.spannable).contains("hi viewer")) {
                        return true;
                    }
                }
                return false;
            });
        }
    }

    private static void type(android.app.Activity screen, int inputId, String text) {
        EditText edit = ((CustomLoginInputView) screen.findViewById(inputId)).getEditText();
        edit.setText(text);
    }
}
