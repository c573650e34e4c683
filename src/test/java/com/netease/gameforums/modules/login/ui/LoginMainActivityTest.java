package com.netease.gameforums.modules.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.viewpager.widget.ViewPager;

import com.netease.gameforums.common.manager.login.LoginManager;
import com.netease.gameforums.common.model.login.LoginEventInfo;
import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.common.ui.FragmentListStatePagerAdapter;
import com.netease.jzpajzs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Nothing in the app opens the login screen, so the test starts it directly. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginMainActivityTest {

    /** Hears sign-ins after the screen has closed. */
    static class Listener implements LifecycleOwner {
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

        Listener() {
            lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        }

        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }
    }

    @Test
    public void thePhonePageSignsInOnlyWithANumberAPasswordAndTheAgreement() throws Exception {
        AppStart.start();
        LoginManager.INSTANCE.logout();
        AppStart.idle();
        LoginMainActivity screen = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        List<LoginEventInfo> events = new ArrayList<>();
        Listener listener = new Listener();
        LoginManager.INSTANCE.registerLogin(listener, events::add);
        AppStart.idle();
        View login = screen.findViewById(R.id.btn_login);
        EditText phone = screen.findViewById(R.id.ed_phone);
        EditText pass = screen.findViewById(R.id.ed_pass);
        CheckBox agreement = screen.findViewById(R.id.check_agreement);

        phone.setText("12345");
        pass.setText("secret");
        agreement.setChecked(true);
        assertFalse("not a phone number", login.isEnabled());
        phone.setText("13800138000");
        agreement.setChecked(false);
        assertFalse("agreement not ticked", login.isEnabled());
        agreement.setChecked(true);
        assertTrue(login.isEnabled());

        // the code mode asks for a code instead of the password
        screen.findViewById(R.id.tv_login_with_vertify).performClick();
        AppStart.idle();
        assertEquals(View.GONE, pass.getVisibility());
        assertTrue(screen.findViewById(R.id.tv_vertify_code).isEnabled());
        assertFalse(login.isEnabled());
        ((EditText) screen.findViewById(R.id.ed_vertify)).setText("246810");
        assertTrue(login.isEnabled());

        login.performClick();
        AppStart.idle();
        assertTrue(screen.isFinishing());
        assertTrue(LoginManager.INSTANCE.isSdkLogin());
        // the API stand-in's account token reaches those that listen to sign-ins
        assertFalse(events.isEmpty());
        assertFalse(events.get(0).loginInfo.token.isEmpty());
        listener.lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
        LoginManager.INSTANCE.logout();
        AppStart.idle();
    }

    @Test
    public void theMailPageOpensFromItsTabAndNamesTheAgreementsOnATap() throws Exception {
        AppStart.start();
        LoginMainActivity screen = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        ViewPager pages = screen.findViewById(R.id.vp_content);
        AppStart.findText(screen.findViewById(R.id.vp_indicator), screen.getString(R.string.login_fragment_title_mail)).performClick();
        AppStart.idle();
        assertEquals(1, pages.getCurrentItem());

        CheckBox agreement = ((FragmentListStatePagerAdapter<?>) pages.getAdapter()).getItem(1).getView().findViewById(R.id.check_agreement);
        Spanned text = (Spanned) agreement.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertEquals(screen.getString(R.string.login_agreement_user),
                text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[1].onClick(agreement);
        assertEquals(screen.getString(R.string.login_agreement_privacy), ShadowToast.getTextOfLatestToast());
    }
}
