/*
 * MobileLoginParams carries only an account list through PageInitData, and MobileLoginCallback
 * merges both callback contracts. That way one params object and one listener pass unchanged to
 * the inner login2 page when onShow runs.
 */
package com.netease.mpay.view.login;

import android.app.Activity;

import com.netease.mpay.R;
import com.netease.mpay.login.model.Account;
import com.netease.mpay.view.login2.PageInitData;

import java.util.ArrayList;

/**
 * Thin wrapper that renders login2.MobileLoginPage into the shared login content layout.
 */
public class MobileLoginPage extends BasePage<MobileLoginPage.MobileLoginParams, MobileLoginPage.MobileLoginCallback> {

    public static class MobileLoginParams extends PageInitData<MobileLoginParams> {
        public MobileLoginParams(ArrayList<Account> accounts) {
            super(accounts);
        }
    }

    /**
     * Empty on purpose: it joins PageCallback with the inner page's callback so one listener type
     * satisfies both.
     */
    public interface MobileLoginCallback extends PageCallback, com.netease.mpay.view.login2.MobileLoginPage.MobileLoginCallback {

    }

    public MobileLoginPage(Activity activity, MobileLoginParams data, MobileLoginCallback listener) {
        super(activity, data, listener, R.layout.netease_mpay__login_content);
    }

    @Override
    void onShow() {
        // Each call builds a new inner page from the same data and listener.
        new com.netease.mpay.view.login2.MobileLoginPage<>(activity, data, listener).show();
    }
}
