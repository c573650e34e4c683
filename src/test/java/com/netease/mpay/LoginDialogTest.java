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
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final MpayApiTest.Login login = new MpayApiTest.Login();
        final Activity dialog = openDialog(game, new MpayApi("g-dialog", "server-key", new MpayConfig()), login);

        View page = dialog.findViewById(R.id.netease_mpay__login_with_none_user);
        assertNotNull("dialog finishing " + dialog.isFinishing() + ": " + describe(dialog.getWindow().getDecorView()), page);
        View guest = withText(page, dialog.getString(R.string.netease_mpay__login_channel_guest));
        assertNotNull("guest channel shown: " + describe(page), guest);
        // mobile (7) is the form above the other channels
        assertTrue(page.findViewById(R.id.netease_mpay__mobile_editor).isShown());

        // not agreed yet: the tap is refused and nothing is sent
        int sent = server.requests.size();
        ((View) guest.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent, server.requests.size());
        assertNull(login.user.get());

        dialog.findViewById(R.id.netease_mpay__rule_unselected).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // a tap within 1 s of the last is dropped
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

    /** Types into the NetEase account page of the dialog and taps its login button. */
    static void submitAccount(Activity dialog, String email, String password) {
        View page = dialog.findViewById(R.id.netease_mpay__login_urs);
        ((TextView) page.findViewById(R.id.netease_mpay__urs_email)).setText(email);
        ((TextView) page.findViewById(R.id.netease_mpay__urs_password_box).findViewById(R.id.netease_mpay__input)).setText(password);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // a tap within 1 s of the last is dropped
        page.findViewById(R.id.netease_mpay__login).performClick();
    }

    @Test
    public void aNetEaseAccountSignsInWithItsPasswordAndAWrongOneIsRefused() throws Exception {
        final MpayServer server = MpayServer.shared();
        server.loginChannels.put("g-urs", new int[]{1});
        server.accounts.put("player@example.com", "right-secret");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final MpayApiTest.Login login = new MpayApiTest.Login();
        final Activity dialog = openDialog(game, new MpayApi("g-urs", "server-key", new MpayConfig()), login);
        assertTrue("the account page is the dialog's only page", dialog.findViewById(R.id.netease_mpay__login_urs).isShown());

        // the SDK's own checks: no request for a name that is not an e-mail or for no password
        int sent = server.requests.size();
        submitAccount(dialog, "player@", "right-secret");
        submitAccount(dialog, "player@example.com", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(server.requests.subList(sent, server.requests.size()).toString(), sent, server.requests.size());

        // the server refuses a wrong password: the page stays, its password is cleared
        submitAccount(dialog, "player@example.com", "wrong-secret");
        final TextView password = dialog.findViewById(R.id.netease_mpay__urs_password_box).findViewById(R.id.netease_mpay__input);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return password.getText().length() == 0;
            }
        });
        assertTrue(server.requests.get(server.requests.size() - 1).matches("POST /sdk/games/g-urs/devices/[^/]+/users"));
        assertNull(login.user.get());
        assertFalse(dialog.isFinishing());

        submitAccount(dialog, "player@example.com", "right-secret");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.user.get() != null;
            }
        });
        assertEquals("urs-player@example.com", login.user.get().uid);
        MpayApiTest.watched = null;
        AuthManager.getInstance().release(game);
    }

    /** The code the stand-in sent to the number (its SMS), or null. */
    static String codeSentTo(MpayServer server, String mobile) {
        for (java.util.Map.Entry<String, String> sent : server.smsCodes.entrySet()) {
            if (sent.getKey().endsWith(mobile)) return sent.getValue();
        }
        return null;
    }

    @Test
    public void aMobileNumberSignsInWithTheCodeSentToItAndAWrongCodeIsRefused() throws Exception {
        final MpayServer server = MpayServer.shared();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final MpayApiTest.Login login = new MpayApiTest.Login();
        final Activity dialog = openDialog(game, new MpayApi("g-sms", "server-key", new MpayConfig()), login);

        // the number on the dialog's mobile form; the SMS login page opens for it
        dialog.findViewById(R.id.netease_mpay__rule_unselected).performClick();
        View form = dialog.findViewById(R.id.netease_mpay__login_with_none_user);
        ((TextView) form.findViewById(R.id.netease_mpay__mobile_editor)).setText("13800001111");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        form.findViewById(R.id.netease_mpay__login_login).performClick();
        final AtomicReference<Intent> opened = new AtomicReference<>();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                if (opened.get() == null) opened.set(shadowOf(dialog).getNextStartedActivity());
                return opened.get() != null;
            }
        });
        final Activity sms = Robolectric.buildActivity(DelegateActivity.class, opened.get()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MpayApiTest.watched = sms;
        final View page = sms.findViewById(R.id.netease_mpay__mobile_sms_login);
        assertTrue(describe(sms.getWindow().getDecorView()), page.isShown());

        // the registration rule is agreed, then a code is asked for
        page.findViewById(R.id.netease_mpay__rule_unselected).performClick();
        page.findViewById(R.id.netease_mpay__send_again).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return codeSentTo(server, "13800001111") != null;
            }
        });
        String code = codeSentTo(server, "13800001111");

        // a wrong code is refused and the input is cleared
        final TextView editor = page.findViewById(R.id.netease_mpay__editor);
        editor.setText(code.equals("111111") ? "222222" : "111111");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return editor.getText().length() == 0;
            }
        });
        assertTrue(server.requests.get(server.requests.size() - 1).endsWith("/users/login/mobile/accounts"));
        assertNull(login.user.get());

        editor.setText(code);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return sms.isFinishing();
            }
        });
        // the page's result goes back to the dialog, which hands the user to the game
        shadowOf(dialog).receiveResult(opened.get(), shadowOf(sms).getResultCode(), shadowOf(sms).getResultIntent());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.user.get() != null;
            }
        });
        assertTrue(login.user.get().uid.endsWith("13800001111"));
        MpayApiTest.watched = null;
        AuthManager.getInstance().release(game);
    }
}
