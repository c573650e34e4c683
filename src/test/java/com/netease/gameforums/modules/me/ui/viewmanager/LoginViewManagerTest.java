package com.netease.gameforums.modules.me.ui.viewmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.netease.gameforums.common.manager.login.LoginManager;
import com.netease.gameforums.common.manager.login.LoginObservers;
import com.netease.gameforums.common.manager.login.RoleTableCallback;
import com.netease.gameforums.common.manager.login.UserTableCallback;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.model.table.account.UserTable;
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

    /** A part of a screen that follows only the signed-in user and role, none of the login events. */
    static class Follower implements LifecycleOwner, UserTableCallback, RoleTableCallback {
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
        UserTable user;
        RoleTable role;

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }

        @Override
        public void onUserChanged(UserTable userTable) {
            user = userTable;
        }

        @Override
        public void onRoleChanged(RoleTable roleTable) {
            role = roleTable;
        }
    }

    @Test
    public void aScreenFollowingOnlyTheUserAndRoleHearsThemChange() throws Exception {
        Follower follower = new Follower();
        follower.lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        LoginObservers.bind(follower);
        UserTable user = new UserTable();
        RoleTable role = new RoleTable();
        LoginManager.INSTANCE.onUpdateUser(user);
        LoginManager.INSTANCE.onRoleChange(role);
        AppStart.idle();
        assertSame(user, follower.user);
        assertSame(role, follower.role);
    }
}
