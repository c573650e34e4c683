package com.netease.gameforums.live.cc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.CCGRoomActivity;
import com.netease.ccgroomsdk.config.ProductProfile;
import com.netease.ccgroomsdk.controller.anchorgift.AnchorGiftDialogFragment;
import com.netease.ccgroomsdk.controller.anchorgift.AnchorGiftManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The anchor gift code, as a CBG host runs the room (its init picks the profile "cbg_new", which
 * installs the room's anchor-gift plugin): in a room whose anchor gives codes, the viewer's entry
 * shows; it opens the viewer's own code and the gifts it gives, and the code is copied. When the
 * server asks, the code opens by itself a minute after entering.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveAnchorGiftTest extends LiveRoomTestBase {
    private String appProfile;

    @Before
    public void asACbgHost() {
        appProfile = ProductProfile.getProfile();
        ProductProfile.setProfile("cbg_new");
    }

    @After
    public void backToThisAppsProfile() {
        ProductProfile.setProfile(appProfile);
    }

    private static AnchorGiftDialogFragment codeDialog(CCGRoomActivity screen) {
        for (Fragment f : screen.getRoomFragment().getChildFragmentManager().getFragments()) {
            if (f instanceof AnchorGiftDialogFragment && f.getView() != null) {
                return (AnchorGiftDialogFragment) f;
            }
        }
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The room's gift-code entry, once the room answered the signed-in viewer with its code. */
    private CCGRoomActivity enterRoomWithCodes() throws InterruptedException {
        CCGRoomActivity screen = openRoom(30, 3760292);
        View entry = screen.findViewById(R.id.view_anchor_gift_prompt_portrait);
        waitFor(() -> entry.getVisibility() == View.VISIBLE);
        // the room asks first as a guest (no code), and again once the viewer is signed in
        waitFor(CCLive.INSTANCE::isCCLogin);
        waitFor(() -> AnchorGiftManager.getInstance().getRedeemCodeModel().redeemCode != null);
        return screen;
    }

    @Test
    public void theViewerOpensTheAnchorsGiftCodeAndCopiesIt() throws Exception {
        live.offerGiftCodes(30, false);
        CCGRoomActivity screen = enterRoomWithCodes();
        View entry = screen.findViewById(R.id.view_anchor_gift_prompt_portrait);
        // the entry takes no click within 600 ms of the room's clock start (DebouncedClickListener)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        entry.performClick();

        waitFor(() -> codeDialog(screen) != null);
        View dialog = codeDialog(screen).getView();
        String code = text(dialog, R.id.tv_redeem_code);
        assertFalse(code.isEmpty());
        assertEquals("Rose", text(dialog, R.id.tv_gift_name_1));
        assertEquals("Limited", text(dialog, R.id.tv_gift_tag_1));
        assertEquals("Car", text(dialog, R.id.tv_gift_name_2));
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_gift_tag_2).getVisibility());
        assertEquals(View.GONE, entry.getVisibility());

        dialog.findViewById(R.id.tv_copy_redeem_code).performClick();
        assertEquals(code, app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.ccgroomsdk__copy_redeem_code_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theServersPushOpensTheCodeByItselfAMinuteAfterEntering() throws Exception {
        live.offerGiftCodes(30, true);
        CCGRoomActivity screen = enterRoomWithCodes();
        View entry = screen.findViewById(R.id.view_anchor_gift_prompt_portrait);
        assertNull(codeDialog(screen));
        // each answer of the room (it enters again once the viewer is signed in) starts the minute again
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            return codeDialog(screen) != null;
        });
        assertEquals(View.GONE, entry.getVisibility());

        // closed, the code stays behind its entry
        codeDialog(screen).getView().findViewById(R.id.view_close).performClick();
        waitFor(() -> codeDialog(screen) == null && entry.getVisibility() == View.VISIBLE);
    }
}
