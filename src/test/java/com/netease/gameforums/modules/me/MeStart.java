package com.netease.gameforums.modules.me;

import androidx.fragment.app.Fragment;

import com.netease.gameforums.common.api.global.GlobalCounter;
import com.netease.gameforums.common.manager.account.UserManager;
import com.netease.gameforums.common.manager.login.LoginManager;
import com.netease.gameforums.common.model.login.LoginInfo;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.common.modules.circle.LoginController;
import com.netease.gameforums.common.net.ApiClient;
import com.netease.gameforums.common.net.RequestSigner;
import com.netease.gameforums.common.net.api.AccountApi;
import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.router.modules.ModuleMeService;

import org.robolectric.android.controller.ActivityController;

/**
 * Signs in a platform account of its own with the role of a bind code bound (the sign-in and the
 * bind themselves are MobaHomeMeFragmentTest's job), and shows the Me tab as the home screen does.
 */
public final class MeStart {
    private MeStart() {
    }

    /**
     * The Robolectric sandbox (a configuration of its own, as FriendsStart's) of the me tests that
     * use the IM connection or post the module's LiveData events (profile edits): those
     * values stay in the buses for the sandbox's life and reach every Me tab made later. No class
     * is in this package.
     */
    public static final String SANDBOX = "com.netease.gameforums.modules.me.sandbox";

    public static Fragment signIn(String code) throws Exception {
        AppStart.start();
        // whoever an earlier test signed in is gone
        LoginManager.INSTANCE.onLogoutCallback();
        // the platform sign-in too, so that a logout has someone to sign out
        ModuleManager.INSTANCE.getService(LoginController.class, GlobalCounter.value).login(null);
        login("me-" + code, code);
        Fragment tab = meTab();
        AppStart.show(tab);
        return tab;
    }

    private static void login(String account, String code) {
        AccountApi api = ApiClient.createService(AccountApi.class);
        LoginInfo login = api.loginApp(RequestSigner.newParams().put("sdkuid", account).toRequestBody()).blockingFirst().getData();
        api.bindPlayer2(RequestSigner.newParams().put("code", code).put("token", login.token).toRequestBody()).blockingFirst();
        login = api.loginApp(RequestSigner.newParams().put("sdkuid", account).toRequestBody()).blockingFirst().getData();
        login.uniAccount = account;
        UserManager.INSTANCE.onLoginSuccess(login);
        AppStart.idle();
    }

    /**
     * Ends the test's screens and sign-in, so that screens of this test hear no sign-in of a
     * later one (a test's activities stay resumed otherwise).
     */
    public static void close(Fragment tab, ActivityController<?>... screens) {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        if (tab != null && tab.isAdded()) {
            tab.getParentFragmentManager().beginTransaction().remove(tab).commitNowAllowingStateLoss();
        }
        LoginManager.INSTANCE.logout();
        LoginManager.INSTANCE.onLogoutCallback();
        AppStart.idle();
    }

    public static Fragment meTab() throws Exception {
        return ModuleManager.INSTANCE.getService(ModuleMeService.class).getFragmentClass().newInstance();
    }
}
