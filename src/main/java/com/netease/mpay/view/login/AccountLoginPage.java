/*
 * Shows the login2 NoneUserLoginPage inside the login content layout, with MobileLoginParams as
 * its data. AccountLoginCallback combines PageCallback with the inner page's callback, so onShow
 * can pass the same listener straight through.
 */
package com.netease.mpay.view.login;

import android.app.Activity;

import com.netease.mpay.R;
import com.netease.mpay.view.login2.NoneUserLoginPage;

public class AccountLoginPage extends BasePage<MobileLoginPage.MobileLoginParams, AccountLoginPage.AccountLoginCallback> {

    public interface AccountLoginCallback extends PageCallback, NoneUserLoginPage.NoneUserLoginCallback {

    }

    public AccountLoginPage(Activity activity, MobileLoginPage.MobileLoginParams data, AccountLoginPage.AccountLoginCallback listener) {
        super(activity, data, listener, R.layout.netease_mpay__login_content);
    }

    @Override
    void onShow() {
        new NoneUserLoginPage<>(activity, data, listener).show();
    }
}
