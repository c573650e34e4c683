package com.netease.gameforums.modules.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.netease.gameforums.common.helper.AppFileHelper;
import com.netease.gameforums.common.manager.login.LoginManager;
import com.netease.gameforums.common.manager.resource.GameResourceManager;
import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.modules.friends.FriendsStart;
import com.netease.gameforums.modules.me.MeStart;
import com.netease.gameforums.modules.me.ui.other.BindRoleActivity;
import com.netease.jzpajzs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MobaHomeMeFragmentTest {

    @Test
    public void signInBindARoleAndTheTabShowsItsProfile() throws Exception {
        AppStart.start();
        LoginManager.INSTANCE.logout();
        LoginManager.INSTANCE.onLogoutCallback(); // and whoever an earlier test signed in
        AppStart.idle();
        Fragment tab = MeStart.meTab();
        AppCompatActivity activity = AppStart.show(tab);
        View root = tab.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_to_login).getVisibility());

        root.findViewById(R.id.btn_login).performClick();
        AppStart.idle();
        assertTrue(LoginManager.INSTANCE.isSdkLogin());
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_unbind).getVisibility());

        root.findViewById(R.id.tv_to_bind_role).performClick();
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindRoleActivity.class.getName(), bind.getComponent().getClassName());
        ActivityController<BindRoleActivity> bindScreen = Robolectric.buildActivity(BindRoleActivity.class, bind).setup();
        BindRoleActivity screen = bindScreen.get();
        // a code of no role: the server's reason shows and the loading closes
        ((EditText) screen.findViewById(R.id.ed_code)).setText("424242");
        screen.findViewById(R.id.tv_bind).performClick();
        AppStart.idle();
        assertEquals("no role with this code", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ((EditText) screen.findViewById(R.id.ed_code)).setText("100001");
        screen.findViewById(R.id.tv_bind).performClick();
        AppStart.idle();

        assertTrue(LoginManager.INSTANCE.isAppLogin());
        // the bind screen's own resource fetch ran, not one refused beside the sign-in's
        assertTrue(screen.isFinishing());
        assertEquals("Kite", GameResourceManager.INSTANCE.getResource().getHero(3).heroName);

        // the tab as the home screen shows it once a role is bound
        Fragment first = tab;
        tab = MeStart.meTab();
        AppStart.show(tab);
        root = tab.getView();
        assertEquals("Lantern", ((TextView) root.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("LV.30", ((TextView) root.findViewById(R.id.tv_user_level)).getText().toString());
        MeStart.close(first);
        MeStart.close(tab, bindScreen);
    }

    @Test
    public void theSignedOutTabClearsTheCacheAndLogsOutASignInWithNoRole() throws Exception {
        Application app = AppStart.start();
        LoginManager.INSTANCE.logout();
        LoginManager.INSTANCE.onLogoutCallback();
        AppStart.idle();
        File cached = new File(AppFileHelper.getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[300_000]);
        }
        Fragment tab = MeStart.meTab();
        AppStart.show(tab);
        View root = tab.getView();
        TextView size = root.findViewById(R.id.tv_cache_size);
        // the size the tab counted, once it has counted
        String counting = app.getString(R.string.setting_calculate_cache);
        FriendsStart.idleUntil(() -> !size.getText().toString().startsWith(counting));
        String before = size.getText().toString();

        root.findViewById(R.id.layout_clear_cache).performClick();
        AppStart.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_positive).performClick();
        FriendsStart.idleUntil(() -> !cached.exists() && !size.getText().toString().startsWith(counting)
                && !size.getText().toString().equals(before));

        root.findViewById(R.id.btn_login).performClick();
        AppStart.idle();
        assertTrue(LoginManager.INSTANCE.isSdkLogin());
        assertEquals(View.VISIBLE, root.findViewById(R.id.btn_logout).getVisibility());
        root.findViewById(R.id.btn_logout).performClick();
        AppStart.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_positive).performClick();
        AppStart.idle();
        assertFalse(LoginManager.INSTANCE.isSdkLogin());
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_to_login).getVisibility());
        MeStart.close(tab);
    }
}
