package com.netease.gameforums.live.cc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.CCGRoomActivity;
import com.netease.ccgroomsdk.activity.login.BeLogoutDialogActivity;
import com.netease.ccgroomsdk.activity.roomdata.KickOutChannelDialogActivity;
import com.netease.ccgroomsdk.roomentry.EnterRoomController;
import com.netease.gameforums.common.manager.account.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The viewer is put out of the room: kicked out by a room manager (the kick-out dialog, which
 * closes the room), or signed out by a sign-in of the same account on another device (the
 * forced-logout dialog, from which the viewer signs in again).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveRoomExitTest extends LiveRoomTestBase {

    /** The intent of the next screen of that class the app starts, waiting for it. */
    private Intent started(Class<? extends Activity> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // waitFor asks once more when it ends: a screen found stays found
            for (Intent next = found[0] == null ? shadowOf(app).getNextStartedActivity() : null; next != null;
                    next = shadowOf(app).getNextStartedActivity()) {
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private CCGRoomActivity enterRoom() throws InterruptedException {
        CCGRoomActivity screen = openRoom(30, 3760292);
        waitFor(CCLive.INSTANCE::isCCLogin);
        waitFor(() -> EnterRoomController.getInstance().getTopChannelId() == 3760292);
        return screen;
    }

    @Test
    public void aViewerKickedOutOfTheRoomIsToldAndTheRoomCloses() throws Exception {
        CCGRoomActivity screen = enterRoom();
        live.kick(30, UserManager.INSTANCE.getCurUser().account, 1);

        ActivityController<KickOutChannelDialogActivity> told = Robolectric.buildActivity(
                KickOutChannelDialogActivity.class, started(KickOutChannelDialogActivity.class)).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // a manager's kick (type 1) says the viewer is out of the room, not of the channel
        assertEquals(told.get().getString(R.string.ccgroomsdk__tip_kick_out_room), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertTrue(told.get().isFinishing());
        told.destroy();
    }

    @Test
    public void aSignInOnAnotherDeviceSignsTheViewerOutUntilItSignsInAgain() throws Exception {
        enterRoom();
        String account = UserManager.INSTANCE.getCurUser().account;
        try (OtherViewer device = new OtherViewer(live.gateway.getHost(), live.gateway.getPort(), account, 30, 3760292)) {
            ActivityController<BeLogoutDialogActivity> told = Robolectric.buildActivity(
                    BeLogoutDialogActivity.class, started(BeLogoutDialogActivity.class)).setup();
            // the dialog is asked for just before the SDK marks the viewer signed out
            waitFor(() -> !CCLive.INSTANCE.isCCLogin());
            told.get().findViewById(R.id.ccgroomsdk__btn_relogin).performClick();
            waitFor(CCLive.INSTANCE::isCCLogin);
            waitFor(told.get()::isFinishing);
            told.pause().stop().destroy();
        }
    }
}
