/*
 * Shows an SMS verification page with back hidden by building a new SmsVerifyView from the params
 * and listener on each onShow. VerifyParams passes prefixNumber and the ignorable flag straight to
 * VerifyData, and the callback joins both listener interfaces.
 */
package com.netease.mpay.view.login;

import android.app.Activity;

import com.netease.mpay.R;
import com.netease.mpay.view.login2.SmsVerifyView;

public class VerifyView extends BasePage<VerifyView.VerifyParams, VerifyView.VerifyViewCallback> {
    public VerifyView(Activity activity, VerifyParams data, VerifyViewCallback listener) {
        super(activity, data, listener, R.layout.netease_mpay__mobile_verify);
    }

    @Override
    void onShow() {
        setBackVisible(false);
        new SmsVerifyView(activity, data, listener).show();
    }

    public static class VerifyParams extends SmsVerifyView.VerifyData {
        public VerifyParams(String prefixNumber, boolean ignorable) {
            super(prefixNumber, ignorable);
        }
    }

    public interface VerifyViewCallback extends PageCallback, SmsVerifyView.VerifyListener {}
}
