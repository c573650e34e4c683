/*
 * Shows the set-password page with back hidden by building a new SetPasswordView from the string
 * data and the listener on each onShow. The callback joins PageCallback with the password
 * callback, so one listener serves both.
 */
package com.netease.mpay.view.login;

import android.app.Activity;

import com.netease.mpay.R;
import com.netease.mpay.view.login2.SetPasswordView;

public class SetPassView extends BasePage<String, SetPassView.SetPassViewCallback> {

    public SetPassView(Activity activity, String data, SetPassViewCallback listener) {
        super(activity, data, listener, R.layout.netease_mpay__mobile_set_pass);
    }

    @Override
    void onShow() {
        setBackVisible(false);
        new SetPasswordView(activity, data, listener).show();
    }

    public interface SetPassViewCallback extends PageCallback, SetPasswordView.PasswordCallback {}
}
