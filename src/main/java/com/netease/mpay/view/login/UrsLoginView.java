/*
 * Login page that supplies only its layout. onShow() builds the login2 UrsLoginView on the same
 * activity with this page's data and listener, and shows it.
 */
package com.netease.mpay.view.login;

import android.app.Activity;

import com.netease.mpay.R;

public class UrsLoginView extends BasePage<UrsLoginView.UrsLoginParams, UrsLoginView.UrsLoginListener> {

    public UrsLoginView(Activity activity, UrsLoginParams data, UrsLoginListener listener) {
        super(activity, data, listener, R.layout.netease_mpay__login_urs_login);
    }

    @Override
    void onShow() {
        com.netease.mpay.view.login2.UrsLoginView ursLoginView = new com.netease.mpay.view.login2.UrsLoginView(activity, data, listener);
        ursLoginView.show();
    }

    public static class UrsLoginParams extends com.netease.mpay.view.login2.UrsLoginView.UrsLoginParams {

        public UrsLoginParams(boolean rememberAccount, String account) {
            super(rememberAccount, account);
        }
    }

    /**
     * Merges both callback interfaces so one listener object serves this page and the inner view.
     */
    public interface UrsLoginListener extends PageCallback, com.netease.mpay.view.login2.UrsLoginView.UrsLoginCallback {

    }

}
