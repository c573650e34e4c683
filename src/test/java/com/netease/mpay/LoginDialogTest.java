package com.netease.mpay;

import static com.netease.mpay.MpayApiTest.describe;
import static com.netease.mpay.MpayApiTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import localserver.mpay.MpayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The login dialog a game opens with MpayApi.login, and the sign-ins it starts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginDialogTest {

    /** Inits the SDK for the game and opens the login dialog as the game does. */
    static Activity openDialog(Activity game, MpayApi api, MpayApiTest.Login login) throws Exception {
        final AtomicReference<Boolean> ready = new AtomicReference<>(false);
        api.init(game, new Runnable() {
            @Override
            public void run() {
                ready.set(true);
            }
        }, null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ready.get();
            }
        });
        api.login(game, login);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertNotNull("the login dialog opens", intent);
        Activity dialog = Robolectric.buildActivity(DelegateActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MpayApiTest.watched = dialog;
        return dialog;
    }

    /** The shown view with this text, or null. */
    static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theDialogListsTheGameChannelsAndSignsInAsGuestOnceThePrivacyRuleIsAgreed() throws Exception {
        final MpayServer server = MpayServer.shared();
        server.loginChannels.put("g-dialog", new int[]{2, 7});
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final MpayApiTest.Login login = new MpayApiTest.Login();
        final Activity dialog = openDialog(game, new MpayApi("g-dialog", "server-key", new MpayConfig()), login);

        View page = dialog.findViewById(R.id.netease_mpay__login_with_none_user);
        assertNotNull("dialog finishing " + dialog.isFinishing() + ": " + describe(dialog.getWindow().getDecorView()), page);
        View guest = withText(page, dialog.getString(R.string.netease_mpay__login_channel_guest));
        assertNotNull("guest channel shown: " + describe(page), guest);
        assertNotNull(withText(page, dialog.getString(R.string.netease_mpay__login_channel_mobile)));

        // not agreed yet: the tap is refused and nothing is sent
        int sent = server.requests.size();
        ((View) guest.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent, server.requests.size());
        assertNull(login.user.get());

        dialog.findViewById(R.id.netease_mpay__rule_unselected).performClick();
        ((View) guest.getParent()).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.user.get() != null;
            }
        });
        assertTrue(login.user.get().uid.startsWith("guest-"));
        MpayApiTest.watched = null;
        AuthManager.getInstance().release(game);
    }
}
