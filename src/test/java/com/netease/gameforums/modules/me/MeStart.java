package com.netease.gameforums.modules.me;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.netease.gameforums.common.manager.login.LoginManager;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.modules.me.ui.other.BindRoleActivity;
import com.netease.gameforums.router.modules.ModuleMeService;
import com.netease.jzpajzs.R;

import org.robolectric.Robolectric;

/** Signs in from the Me tab and binds the role with the bind code, as a user does. */
public final class MeStart {
    private MeStart() {
    }

    /** Signed in with the role of the code; answers the Me tab, shown as the home screen shows it. */
    public static Fragment signIn(String code) throws Exception {
        AppStart.start();
        LoginManager.INSTANCE.logout();
        AppStart.idle();
        AppCompatActivity host = AppStart.show(meTab());
        host.findViewById(R.id.btn_login).performClick();
        AppStart.idle();
        host.findViewById(R.id.tv_to_bind_role).performClick();
        Intent bind = shadowOf(host).getNextStartedActivity();
        BindRoleActivity screen = Robolectric.buildActivity(BindRoleActivity.class, bind).setup().get();
        ((EditText) screen.findViewById(R.id.ed_code)).setText(code);
        screen.findViewById(R.id.tv_bind).performClick();
        AppStart.idle();
        Fragment tab = meTab();
        AppStart.show(tab);
        return tab;
    }

    public static Fragment meTab() throws Exception {
        return ModuleManager.INSTANCE.getService(ModuleMeService.class).getFragmentClass().newInstance();
    }
}
