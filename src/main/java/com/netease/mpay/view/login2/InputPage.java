package com.netease.mpay.view.login2;

import android.app.Activity;
import android.view.View;

/**
 * A code input page of the mobile registration flow (SMS or voice code). The flow starts it
 * (sends the first code), stops it when it leaves and refreshes it so a code may be submitted
 * again.
 */
public abstract class InputPage extends BaseView<InputPage.InputPageConfig, InputPage.InputPageListener> {

    /** The mobile the codes go to, and which of the two code pages the server allows. */
    public static class InputPageConfig {
        public String mobile;
        public boolean registered;
        public boolean showSmsLogin;
        public boolean showVvcLogin;

        public InputPageConfig(String mobile, boolean registered, boolean showSmsLogin, boolean showVvcLogin) {
            this.mobile = mobile;
            this.registered = registered;
            this.showSmsLogin = showSmsLogin;
            this.showVvcLogin = showVvcLogin;
        }
    }

    public interface InputPageListener extends BaseCallback {
        /** Another code page is wanted: 1 SMS, 2 voice code. */
        void switchLoginType(int type);

        /** Send a code; the callback tells the page when its resend countdown starts and ends. */
        void setSendCallback(MobileSmsLoginView.SendCallback callback);

        void submitCode(String code);
    }

    protected InputPage(Activity activity, View viewRoot, InputPageConfig data, InputPageListener listener) {
        super(activity, viewRoot, data, listener);
    }

    public abstract void onPause();

    public abstract void onResume();

    public abstract void resendCode();

    public void start() {
        resendCode();
    }

    public void refresh() {
        onResume();
    }

    public void stop() {
        onPause();
    }
}
