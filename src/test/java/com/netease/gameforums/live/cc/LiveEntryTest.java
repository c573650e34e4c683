package com.netease.gameforums.live.cc;

import static com.netease.gameforums.live.cc.LiveBench.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;

import com.netease.ccgroomsdk.roomentry.EnterRoomController;
import com.netease.gameforums.modules.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A room with a password: the room asks for it in its dialog and lets in only who gives the right one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveEntryTest {
    private LiveBench bench;

    @Before
    public void startTheApp() throws Exception {
        bench = LiveBench.start();
        bench.live.lockRoom(31, "4321");
    }

    @After
    public void stop() throws Exception {
        bench.close();
    }

    /** The password dialog shown after the given one, with the room password typed into it and confirmed. */
    private static Dialog answer(Dialog previous, String password) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.getWindow().getDecorView().findViewWithTag(1)).setText(password);
        AppStart.clickRow(dialog.getWindow().getDecorView(), "OK");
        return dialog;
    }

    @Test
    public void theRoomsPasswordLetsTheViewerIn() throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        bench.openRoom(31, 3760300);
        answer(before, "4321");
        waitFor(() -> EnterRoomController.getInstance().getTopChannelId() == 3760300);
    }

    @Test
    public void aWrongPasswordIsRefusedAndAskedForAgain() throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        bench.openRoom(31, 3760300);
        Dialog first = answer(before, "1111");
        waitFor(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertEquals(0, EnterRoomController.getInstance().getTopChannelId());
    }
}
