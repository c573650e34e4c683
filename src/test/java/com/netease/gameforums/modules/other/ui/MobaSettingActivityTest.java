package com.netease.gameforums.modules.other.ui;

import static com.netease.gameforums.modules.friends.FriendsStart.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.gameforums.common.event.LiveDataBus;
import com.netease.gameforums.common.helper.AppFileHelper;
import com.netease.gameforums.common.im.response.setting.AppSettingResponse;
import com.netease.gameforums.common.manager.VersionManager;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.AppSettingInfo;
import com.netease.gameforums.common.model.VersionInfo;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.widget.dialog.UpdateDialog;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.lib.im.callback.IMSendResponseListener;
import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.modules.friends.FriendsStart;
import com.netease.gameforums.modules.me.MeStart;
import com.netease.gameforums.modules.me.ui.other.BindRoleActivity;
import com.netease.gameforums.router.modules.FriendCircleService;
import com.netease.gameforums.ui.base.NEBaseLibActivity;
import com.netease.jzpajzs.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;

/** The settings screen as the signed-in Me tab opens it (its settings button, through OtherService). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = FriendsStart.SANDBOX)
public class MobaSettingActivityTest {
    private Fragment tab;
    private ActivityController<?>[] screens = {};

    @After
    public void signOut() throws Exception {
        // the role a test added stays in the bus for the sandbox's life otherwise
        LiveDataBus.INSTANCE.getAddRoleData().setValue(null);
        MeStart.close(tab, screens);
        FriendsStart.signOut();
    }

    private MobaSettingActivity openSettings(Fragment tab) {
        this.tab = tab;
        tab.getView().findViewById(R.id.iv_setting).performClick();
        AppStart.idle();
        Intent open = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(MobaSettingActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<MobaSettingActivity> settings = Robolectric.buildActivity(MobaSettingActivity.class, open).setup();
        screens = append(screens, settings);
        AppStart.idle();
        return settings.get();
    }

    private static ActivityController<?>[] append(ActivityController<?>[] all, ActivityController<?> one) {
        ActivityController<?>[] more = java.util.Arrays.copyOf(all, all.length + 1);
        more[all.length] = one;
        return more;
    }

    @Test
    public void theSettingsClearTheCacheAndCountItAgain() throws Exception {
        MobaSettingActivity settings = openSettings(MeStart.signIn("100001"));
        File cached = new File(AppFileHelper.getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[300_000]);
        }
        TextView size = settings.findViewById(R.id.tv_cache_size);
        String counting = settings.getString(R.string.setting_calculate_cache);
        FriendsStart.idleUntil(() -> !size.getText().toString().startsWith(counting));

        settings.findViewById(R.id.layout_clear_cache).performClick();
        AppStart.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_positive).performClick();
        idleUntil(() -> !cached.exists() && !size.getText().toString().startsWith(counting));
        assertFalse(settings.isFinishing());
    }

    @Test
    public void theSettingsUpdateCheckFindsTheAppUpToDate() throws Exception {
        MobaSettingActivity settings = openSettings(MeStart.signIn("100001"));
        settings.findViewById(R.id.tv_check_update).performClick();
        AppStart.idle();
        // the app's version is the API's current one
        assertTrue(AppStart.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                settings.getString(R.string.common_newest_version)) != null);
    }

    @Test
    public void anUpdatePromptShowsTheNewestInfoOnTheScreenThatAsked() throws Exception {
        Fragment tab = MeStart.signIn("100001");
        showUpdate(openSettings(tab), "1.0.1 notes");
        ShadowDialog.getLatestDialog().dismiss();
        MobaSettingActivity second = openSettings(tab);
        showUpdate(second, "1.0.2 notes");
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertTrue(AppStart.findText(prompt.getWindow().getDecorView(), "1.0.2 notes") != null);
        prompt.dismiss(); // a prompt left showing holds back the next one
    }

    @Test
    public void aForcedUpdateIsPromptedWhenItsNotesCannotBeFetched() throws Exception {
        MobaSettingActivity settings = openSettings(MeStart.signIn("100001"));
        PackageInfo app = shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName());
        app.versionName = "0.9.0";
        shadowOf(settings.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try {
            // the API's lowest version is 1.0.0; the notes' host is not served here
            settings.findViewById(R.id.tv_check_update).performClick();
            idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
        } finally {
            app.versionName = "1.0.0";
        }
    }

    /** What checkVersion does once a newer version's notes are in (the notes' host is not served here). */
    private static void showUpdate(MobaSettingActivity screen, String notes) throws Exception {
        VersionInfo info = new VersionInfo();
        info.content = notes;
        Method show = VersionManager.class.getDeclaredMethod("onShowDialog", NEBaseLibActivity.class, boolean.class, VersionInfo.class);
        show.setAccessible(true);
        show.invoke(VersionManager.INSTANCE, screen, false, info);
        AppStart.idle();
    }

    @Test
    public void aRoleAddedInTheSettingsIsListedAndSwitchedTo() throws Exception {
        MobaSettingActivity settings = openSettings(MeStart.signIn("100003"));
        RecyclerView roles = settings.findViewById(R.id.rv_account);
        assertEquals(1, roles.getAdapter().getItemCount());

        settings.findViewById(R.id.tv_add_account).performClick();
        AppStart.idle();
        Intent bind = shadowOf(settings).getNextStartedActivity();
        assertEquals(BindRoleActivity.class.getName(), bind.getComponent().getClassName());
        ActivityController<BindRoleActivity> bindScreen = Robolectric.buildActivity(BindRoleActivity.class, bind).setup();
        screens = append(screens, bindScreen);
        ((EditText) bindScreen.get().findViewById(R.id.ed_code)).setText("100002");
        bindScreen.get().findViewById(R.id.tv_bind).performClick();
        AppStart.idle();
        assertTrue(bindScreen.get().isFinishing());
        assertEquals("Drift", RoleManager.INSTANCE.getCurRole().getNickName());
        assertEquals(2, roles.getAdapter().getItemCount());

        AppStart.clickRow(roles, "Ember");
        assertEquals("Ember", RoleManager.INSTANCE.getCurRole().getNickName());
        View emberRow = (View) AppStart.findText(roles, "Ember").getParent();
        View driftRow = (View) AppStart.findText(roles, "Drift").getParent();
        assertEquals(View.VISIBLE, emberRow.findViewById(R.id.iv_selected).getVisibility());
        assertEquals(View.INVISIBLE, driftRow.findViewById(R.id.iv_selected).getVisibility());
    }

    /** The chat server's setting, asked for after what the screen sent: its answer comes after theirs. */
    private static AppSettingInfo serverSetting() throws Exception {
        AtomicReference<AppSettingInfo> setting = new AtomicReference<>();
        ModuleManager.INSTANCE.getService(FriendCircleService.class).getAppSetting(new IMSendResponseListener<AppSettingResponse>() {
            @Override
            public IMMessageType onBindReceiveMessageType() {
                return IMMessageType.SETTING_INFO;
            }

            @Override
            public void onResponse(@NonNull AppSettingResponse response) {
                setting.set(response.getResult());
            }
        });
        idleUntil(() -> setting.get() != null);
        return setting.get();
    }

    @Test
    public void theTeamInviteSwitchesReachTheChatServerAndStayAsSet() throws Exception {
        FriendsStart.signIn();
        Fragment tab = MeStart.meTab();
        AppStart.show(tab);
        MobaSettingActivity settings = openSettings(tab);
        serverSetting();
        SwitchCompat refuse = settings.findViewById(R.id.switch_team_disable_team_invite);
        SwitchCompat onHome = settings.findViewById(R.id.switch_team_invite_notify);
        assertFalse(refuse.isChecked());
        assertTrue(onHome.isChecked());

        onHome.performClick();
        refuse.performClick();
        assertTrue(serverSetting().disableTeamInvite);

        // opened again, the screen takes the server's setting and keeps the home one, which is the app's own
        settings = openSettings(tab);
        serverSetting();
        refuse = settings.findViewById(R.id.switch_team_disable_team_invite);
        assertTrue(refuse.isChecked());
        assertFalse(((SwitchCompat) settings.findViewById(R.id.switch_team_invite_notify)).isChecked());
        assertFalse(RoleManager.INSTANCE.getCurAppSetting().isShowHomeTeamInvite);

        refuse.performClick();
        assertFalse(serverSetting().disableTeamInvite);
    }
}
