package com.netease.mpay;

import static com.netease.mpay.LoginDialogTest.codeSentTo;
import static com.netease.mpay.LoginDialogTest.openDialog;
import static com.netease.mpay.MpayApiTest.describe;
import static com.netease.mpay.MpayApiTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import localserver.mpay.MpayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The help page of a number's related accounts, and a guest's bind. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HelpAndBindTest {

    /** The screen the activity started last, once it has started one. */
    static Activity next(final Activity from, final AtomicReference<Intent> opened) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                if (opened.get() == null) opened.set(shadowOf(from).getNextStartedActivity());
                return opened.get() != null;
            }
        });
        Activity screen = Robolectric.buildActivity(DelegateActivity.class, opened.get()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MpayApiTest.watched = screen;
        return screen;
    }

    @Test
    public void aNumberWithARelatedAccountShowsTheHelpPageWhichSignsThePickedAccountIn() throws Exception {
        final MpayServer server = MpayServer.shared();
        server.accountMobiles.put("helped@example.com", "13800005555");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final MpayApiTest.Login login = new MpayApiTest.Login();
        final Activity dialog = openDialog(game, new MpayApi("g-help", "server-key", new MpayConfig()), login);

        dialog.findViewById(R.id.netease_mpay__rule_unselected).performClick();
        View form = dialog.findViewById(R.id.netease_mpay__login_with_none_user);
        ((TextView) form.findViewById(R.id.netease_mpay__mobile_editor)).setText("13800005555");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        form.findViewById(R.id.netease_mpay__login_login).performClick();
        AtomicReference<Intent> toSms = new AtomicReference<>();
        final Activity sms = next(dialog, toSms);
        View page = sms.findViewById(R.id.netease_mpay__mobile_sms_login);
        page.findViewById(R.id.netease_mpay__rule_unselected).performClick();
        page.findViewById(R.id.netease_mpay__send_again).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return codeSentTo(server, "13800005555") != null;
            }
        });
        ((TextView) page.findViewById(R.id.netease_mpay__editor)).setText(codeSentTo(server, "13800005555"));

        // the code's ticket lists the related account: the help page offers it and explains the choice
        AtomicReference<Intent> toHelp = new AtomicReference<>();
        final Activity help = next(sms, toHelp);
        View single = help.findViewById(R.id.netease_mpay__login_mobile_single_related);
        assertEquals(describe(help.getWindow().getDecorView()), "helped@example.com",
                ((TextView) single.findViewById(R.id.netease_mpay__login_username)).getText().toString());
        help.findViewById(R.id.netease_mpay__icon_help).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(describe(ShadowDialog.getLatestDialog()), describe(ShadowDialog.getLatestDialog()).contains("Pick the account to sign in with."));
        ShadowDialog.getLatestDialog().dismiss();

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // a tap within 1 s of the last is dropped
        single.findViewById(R.id.netease_mpay__login_related_account).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return help.isFinishing();
            }
        });
        shadowOf(sms).receiveResult(toHelp.get(), shadowOf(help).getResultCode(), shadowOf(help).getResultIntent());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return sms.isFinishing();
            }
        });
        shadowOf(dialog).receiveResult(toSms.get(), shadowOf(sms).getResultCode(), shadowOf(sms).getResultIntent());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.user.get() != null;
            }
        });
        assertEquals("urs-helped@example.com", login.user.get().uid);
        MpayApiTest.watched = null;
        AuthManager.getInstance().release(game);
    }

    @Test
    public void aGuestAskedToBindAtItsNextSignInBindsItselfToANumber() throws Exception {
        final MpayServer server = MpayServer.shared();
        server.guestBindAfter.put("g-bind", 0L);
        server.mobilePasswords.put("+86-13800006666", "bind-secret");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        MpayApi api = new MpayApi("g-bind", "server-key", new MpayConfig());
        User guest = MpayApiTest.signInAsGuest(game, api);
        Thread.sleep(1100); // the hint's period (0 s) counts whole seconds from the guest's first sign-in

        // the guest saved on the device signs in again from the login dialog and is asked to bind
        final MpayApiTest.Login login = new MpayApiTest.Login();
        api.login(game, login);
        AtomicReference<Intent> toDialog = new AtomicReference<>();
        final Activity dialog = next(game, toDialog);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // a tap within 1 s of the last is dropped
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.netease_mpay__login_with_user).findViewById(R.id.netease_mpay__login).performClick();
        android.app.Dialog hint = MpayApiTest.nextDialog(before, R.id.netease_mpay__alert_positive);
        assertTrue(describe(hint), describe(hint).contains(dialog.getString(R.string.netease_mpay__login_guest_bind_tips_default)));
        hint.findViewById(R.id.netease_mpay__alert_positive).performClick();

        // the bind page takes a number; the number's password signs it in with the guest bound to it
        AtomicReference<Intent> toBind = new AtomicReference<>();
        final Activity bind = next(dialog, toBind);
        View mobilePage = bind.findViewById(R.id.netease_mpay__bind_with_mobile);
        ((TextView) mobilePage.findViewById(R.id.netease_mpay__mobile_editor)).setText("13800006666");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        mobilePage.findViewById(R.id.netease_mpay__login_login).performClick();
        AtomicReference<Intent> toPass = new AtomicReference<>();
        final Activity pass = next(bind, toPass);
        View passForm = pass.findViewById(R.id.netease_mpay__mobile_pass_login);
        ((TextView) passForm.findViewById(R.id.netease_mpay__pass_editor).findViewById(R.id.netease_mpay__input)).setText("bind-secret");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        passForm.findViewById(R.id.netease_mpay__login).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pass.isFinishing();
            }
        });
        shadowOf(bind).receiveResult(toPass.get(), shadowOf(pass).getResultCode(), shadowOf(pass).getResultIntent());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return bind.isFinishing();
            }
        });
        shadowOf(dialog).receiveResult(toBind.get(), shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.user.get() != null;
            }
        });
        assertEquals("mobile-+86-13800006666", login.user.get().uid);
        assertEquals("mobile-+86-13800006666", server.boundGuests.get(guest.uid));
        MpayApiTest.watched = null;
        AuthManager.getInstance().release(game);
    }
}
