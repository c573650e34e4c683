package com.netease.gameforums.modules.me.ui.viewmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.gameforums.common.manager.login.LoginManager;
import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.modules.me.MeStart;
import com.netease.gameforums.modules.other.ui.MobaSettingActivity;
import com.netease.jzpajzs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginViewManagerTest {

    @Test
    public void theSettingsOfTheProfileLogOutAndTheTabShowsTheLoginAgain() throws Exception {
        Fragment tab = MeStart.signIn("100001");
        View root = tab.getView();
        root.findViewById(R.id.iv_setting).performClick();
        AppStart.idle();
        Intent intent = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(MobaSettingActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MobaSettingActivity> settings = Robolectric.buildActivity(MobaSettingActivity.class, intent).setup();
        AppStart.idle();

        settings.get().findViewById(R.id.btn_logout).performClick();
        AppStart.idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_button_positive).performClick();
        AppStart.idle();

        assertFalse(LoginManager.INSTANCE.isAppLogin());
        assertTrue(settings.get().isFinishing());
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_to_login).getVisibility());
        MeStart.close(tab, settings);
    }
}
