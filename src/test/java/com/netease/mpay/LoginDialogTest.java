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
        MpayApiTest.init(game, api);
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

    /** The number as the SDK sent it (with its area code, if any). */
    static String codeSentToKey(MpayServer server, String mobile) {
        for (String number : server.mobilePasswords.keySet()) {
            if (number.endsWith(mobile)) return number;
        }
        return mobile;
    }

    /** The code the stand-in sent to the number (its SMS), or null. */
    static String codeSentTo(MpayServer server, String mobile) {
        for (java.util.Map.Entry<String, String> sent : server.smsCodes.entrySet()) {
            if (sent.getKey().endsWith(mobile)) return sent.getValue();
        }
        return null;
    }

    @Test
    public void aNewMobileNumberSignsInWithTheCodeSentToItAndSetsItsPasswordAndAWrongCodeIsRefused() throws Exception {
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

        // the right code signs the new number in, which first sets its password
        editor.setText(code);
        final AtomicReference<Intent> setPass = new AtomicReference<>();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                if (setPass.get() == null) setPass.set(shadowOf(sms).getNextStartedActivity());
                return setPass.get() != null;
            }
        });
        final Activity passPage = Robolectric.buildActivity(DelegateActivity.class, setPass.get()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MpayApiTest.watched = passPage;
        View passForm = passPage.findViewById(R.id.netease_mpay__mobile_set_pass);
        ((TextView) passForm.findViewById(R.id.netease_mpay__pass_editor).findViewById(R.id.netease_mpay__input)).setText("new-secret");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        passForm.findViewById(R.id.netease_mpay__set).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return passPage.isFinishing();
            }
        });
        assertEquals("new-secret", server.mobilePasswords.get(codeSentToKey(server, "13800001111")));

        // each page's result goes back to the page that opened it; the dialog hands the user to the game
        shadowOf(sms).receiveResult(setPass.get(), shadowOf(passPage).getResultCode(), shadowOf(passPage).getResultIntent());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return sms.isFinishing();
            }
        });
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

    @Test
    public void theDialogOffersTheAccountSavedOnTheDeviceAndSignsItInAgain() throws Exception {
        final MpayServer server = MpayServer.shared();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        MpayApi api = new MpayApi("g-saved", "server-key", new MpayConfig());
        User guest = MpayApiTest.signInAsGuest(game, api);

        final MpayApiTest.Login login = new MpayApiTest.Login();
        api.login(game, login);
        final Activity dialog = Robolectric.buildActivity(DelegateActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MpayApiTest.watched = dialog;
        View page = dialog.findViewById(R.id.netease_mpay__login_with_user);
        assertTrue("the saved account is offered: " + describe(dialog.getWindow().getDecorView()), page != null && page.isShown());

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // a tap within 1 s of the last is dropped
        page.findViewById(R.id.netease_mpay__login).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.user.get() != null;
            }
        });
        assertEquals(guest.uid, login.user.get().uid);
        assertTrue(server.requests.get(server.requests.size() - 1).matches("GET /sdk/games/g-saved/devices/[^/]+/users/" + guest.uid));
        MpayApiTest.watched = null;
        AuthManager.getInstance().release(game);
    }

    @Test
    public void aMobileNumberWithAPasswordSignsInWithItAndAWrongOneIsRefused() throws Exception {
        final MpayServer server = MpayServer.shared();
        server.mobilePasswords.put("+86-13800002222", "pw-secret"); // as the SDK sends it, with its area code
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final MpayApiTest.Login login = new MpayApiTest.Login();
        final Activity dialog = openDialog(game, new MpayApi("g-mobile-pass", "server-key", new MpayConfig()), login);

        dialog.findViewById(R.id.netease_mpay__rule_unselected).performClick();
        View form = dialog.findViewById(R.id.netease_mpay__login_with_none_user);
        ((TextView) form.findViewById(R.id.netease_mpay__mobile_editor)).setText("13800002222");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        form.findViewById(R.id.netease_mpay__login_login).performClick();
        final AtomicReference<Intent> opened = new AtomicReference<>();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                if (opened.get() == null) opened.set(shadowOf(dialog).getNextStartedActivity());
                return opened.get() != null;
            }
        });
        final Activity page = Robolectric.buildActivity(DelegateActivity.class, opened.get()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MpayApiTest.watched = page;
        // the number has a password, so its page asks for it
        final View passForm = page.findViewById(R.id.netease_mpay__mobile_pass_login);
        assertTrue(describe(page.getWindow().getDecorView()), passForm.isShown());
        final TextView password = passForm.findViewById(R.id.netease_mpay__pass_editor).findViewById(R.id.netease_mpay__input);
        // its SMS link opens the code page, whose password link leads back
        passForm.findViewById(R.id.netease_mpay__sms_login).performClick();
        View smsForm = page.findViewById(R.id.netease_mpay__mobile_sms_login);
        assertTrue(smsForm.isShown() && !passForm.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        smsForm.findViewById(R.id.netease_mpay__pass_login).performClick();
        assertTrue(passForm.isShown() && !smsForm.isShown());

        int sent = server.requests.size();
        password.setText("wrong-secret");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        passForm.findViewById(R.id.netease_mpay__login).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.requests.size() > sent;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("POST /sdk/api/users/login/password", server.requests.get(server.requests.size() - 1));
        assertFalse(page.isFinishing());

        password.setText("pw-secret");
        passForm.findViewById(R.id.netease_mpay__login).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return page.isFinishing();
            }
        });
        shadowOf(dialog).receiveResult(opened.get(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.user.get() != null;
            }
        });
        assertEquals("mobile-+86-13800002222", login.user.get().uid);
        MpayApiTest.watched = null;
        AuthManager.getInstance().release(game);
    }

    @Test
    public void aNewNumberRegistersWithItsCodeOnlyAfterAgreeingToTheRegistrationRule() throws Exception {
        final MpayServer server = MpayServer.shared();
        server.loginChannels.put("g-register", new int[]{14});
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final MpayApiTest.Login login = new MpayApiTest.Login();
        final Activity dialog = openDialog(game, new MpayApi("g-register", "server-key", new MpayConfig()), login);

        dialog.findViewById(R.id.netease_mpay__rule_unselected).performClick();
        View form = dialog.findViewById(R.id.netease_mpay__login_with_none_user);
        ((TextView) form.findViewById(R.id.netease_mpay__mobile_editor)).setText("13800003333");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        form.findViewById(R.id.netease_mpay__login_login).performClick();
        final AtomicReference<Intent> opened = new AtomicReference<>();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                if (opened.get() == null) opened.set(shadowOf(dialog).getNextStartedActivity());
                return opened.get() != null;
            }
        });
        final Activity page = Robolectric.buildActivity(DelegateActivity.class, opened.get()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MpayApiTest.watched = page;
        View rule = page.findViewById(R.id.netease_mpay__registration_detail);
        assertTrue("an unregistered number is shown the registration rule", rule.isShown());
        View smsPage = page.findViewById(R.id.netease_mpay__mobile2_sms_login);
        assertTrue(describe(page.getWindow().getDecorView()), smsPage.isShown());

        // no code before the rule is agreed
        int sent = server.requests.size();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        smsPage.findViewById(R.id.netease_mpay__send_again).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent, server.requests.size());

        rule.findViewById(R.id.netease_mpay__rule_unselected).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        smsPage.findViewById(R.id.netease_mpay__send_again).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return codeSentTo(server, "13800003333") != null;
            }
        });
        ((TextView) smsPage.findViewById(R.id.netease_mpay__editor)).setText(codeSentTo(server, "13800003333"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return page.isFinishing();
            }
        });
        shadowOf(dialog).receiveResult(opened.get(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.user.get() != null;
            }
        });
        assertTrue(login.user.get().uid.endsWith("13800003333"));
        assertTrue(server.registeredMobiles.contains(login.user.get().uid.substring("mobile-".length())));
        MpayApiTest.watched = null;
        AuthManager.getInstance().release(game);
    }

    @Test
    public void withMoreThanFourChannelsTheDialogShowsThreeAndAMoreEntryThatOpensTheRest() throws Exception {
        MpayServer.shared().loginChannels.put("g-more", new int[]{2, 1, 3, 18, 7});
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final Activity dialog = openDialog(game, new MpayApi("g-more", "server-key", new MpayConfig()), new MpayApiTest.Login());

        // the mobile form comes first; guest, NetEase account and "more" beside it
        View first = dialog.findViewById(R.id.netease_mpay__login_with_none_user);
        assertNotNull(describe(first), withText(first, dialog.getString(R.string.netease_mpay__login_channel_guest)));
        assertNotNull(describe(first), withText(first, dialog.getString(R.string.netease_mpay__login_channel_urs)));
        assertNull(withText(first, dialog.getString(R.string.netease_mpay__login_channel_weibo)));
        View more = withText(first, dialog.getString(R.string.netease_mpay__login_channel_more));
        assertNotNull(describe(first), more);

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // a tap within 1 s of the last is dropped
        ((View) more.getParent()).performClick(); // no privacy agreement needed for this one
        shadowOf(Looper.getMainLooper()).idle();
        View second = dialog.findViewById(R.id.netease_mpay__login_more_channel);
        assertTrue(second.isShown());
        assertFalse(first.isShown());
        android.widget.GridView grid = second.findViewById(R.id.netease_mpay__login_channels);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(3, ((com.netease.mpay.server.response.LoginChannel) grid.getAdapter().getItem(0)).channelType);
        assertEquals(18, ((com.netease.mpay.server.response.LoginChannel) grid.getAdapter().getItem(1)).channelType);
        MpayApiTest.watched = null;
        AuthManager.getInstance().release(game);
    }

    @Test
    public void aNetEaseAccountSignsInWithACodeSentToItsRelatedNumber() throws Exception {
        final MpayServer server = MpayServer.shared();
        server.loginChannels.put("g-urs-sms", new int[]{1});
        server.accountMobiles.put("sms-player@example.com", "13800004444");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final MpayApiTest.Login login = new MpayApiTest.Login();
        final Activity dialog = openDialog(game, new MpayApi("g-urs-sms", "server-key", new MpayConfig()), login);

        // the account page's link opens the sign-in by code
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        dialog.findViewById(R.id.netease_mpay__register).performClick();
        final Intent opened = shadowOf(dialog).getNextStartedActivity();
        final Activity page = Robolectric.buildActivity(DelegateActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MpayApiTest.watched = page;
        View form = page.findViewById(R.id.netease_mpay__login_urs_sms);
        assertTrue(describe(page.getWindow().getDecorView()), form.isShown());

        ((TextView) form.findViewById(R.id.netease_mpay__urs_email)).setText("sms-player@example.com");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        form.findViewById(R.id.netease_mpay__login_get_sms).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.smsCodes.get("13800004444") != null;
            }
        });
        ((TextView) form.findViewById(R.id.netease_mpay__login_sms)).setText(server.smsCodes.get("13800004444"));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        form.findViewById(R.id.netease_mpay__login).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return page.isFinishing();
            }
        });
        shadowOf(dialog).receiveResult(opened, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.user.get() != null;
            }
        });
        assertEquals("urs-sms-player@example.com", login.user.get().uid);
        MpayApiTest.watched = null;
        AuthManager.getInstance().release(game);
    }

    /** The view with this id, shown with all its parents, in the windows the screen added (its popups), or null. */
    static View inPopups(Activity screen, int id) {
        for (View root : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(screen.getWindowManager())).getViews()) {
            View found = shownWithId(root, id);
            if (found != null) return found;
        }
        return null;
    }

    static View shownWithId(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownWithId(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aSavedAccountDeletedFromTheDialogsListIsSignedOutAndNotSignedIn() throws Exception {
        final MpayServer server = MpayServer.shared();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        MpayApi api = new MpayApi("g-forget", "server-key", new MpayConfig());
        User guest = MpayApiTest.signInAsGuest(game, api);

        MpayApiTest.Login login = new MpayApiTest.Login();
        api.login(game, login);
        final Activity dialog = Robolectric.buildActivity(DelegateActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MpayApiTest.watched = dialog;
        View page = dialog.findViewById(R.id.netease_mpay__login_with_user);
        int sent = server.requests.size();

        // the account list, its delete mode, the account's delete icon, the confirmation
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        page.findViewById(R.id.netease_mpay__login_user_item).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        View deleteMode = inPopups(dialog, R.id.netease_mpay__delete_user);
        assertNotNull("the list's footer", deleteMode);
        deleteMode.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        View delete = inPopups(dialog, R.id.netease_mpay__icon_delete_user);
        assertNotNull("the account's delete icon", delete);
        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.netease_mpay__alert_positive).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));

        // the dialog falls back to the channels; the account is signed out (no token kept) and nothing signed in
        assertTrue(dialog.findViewById(R.id.netease_mpay__login_with_none_user).isShown());
        final com.netease.mpay.f.storage.AccountStore store = new com.netease.mpay.data.AccountSession(dialog, "g-forget").getAccountStore();
        final String uid = guest.uid;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                store.load(dialog);
                return store.find(uid) == null || store.find(uid).token == null;
            }
        });
        assertNull(login.user.get());
        // the device signs the account out; it never signs it in
        final int from = sent;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                java.util.List<String> calls = new java.util.ArrayList<>(server.requests);
                return calls.subList(from, calls.size()).toString().contains("/users/" + uid + "/logout");
            }
        });
        java.util.List<String> calls = new java.util.ArrayList<>(server.requests);
        for (String request : calls.subList(sent, calls.size())) {
            assertFalse(request, request.endsWith("/users/" + guest.uid));
        }
        MpayApiTest.watched = null;
        AuthManager.getInstance().release(game);
    }
}
