package com.netease.mpay.view.login;

import android.app.Activity;

import com.netease.mpay.R;

/**
 * Shell page whose data is the SMS request id. The SMS UI itself is built by EmailSmsLoginView.
 */
public class UrsSmsLoginView extends BasePage<String, UrsSmsLoginView.UrsSmsLoginListener> {

    public UrsSmsLoginView(Activity activity, String requestId, UrsSmsLoginListener listener) {
        super(activity, requestId, listener, R.layout.netease_mpay__login_urs_login_sms);
    }

    @Override
    void onShow() {
        com.netease.mpay.view.login2.EmailSmsLoginView smsLoginView = new com.netease.mpay.view.login2.EmailSmsLoginView(activity, data, listener);
        smsLoginView.show();
    }

    public interface UrsSmsLoginListener extends PageCallback, com.netease.mpay.view.login2.EmailSmsLoginView.SmsLoginCallback {

    }
}
