/*
 * Hosts a mobile login screen that switches between an SMS-code page (index 0) and a password page
 * (index 1), both held by a LoginPageManager subclass. onShow picks the first page from
 * LoginParams.smsMode. With autoSubmit set, it also asks the SMS page to send a code right after
 * showing it. Each page is built on demand by createPage and gets an anonymous callback that
 * forwards every event unchanged to the LoginViewCallback passed in. Apart from the flow, this
 * class keeps no login state of its own.
 */
package com.netease.mpay.view.login;

import android.app.Activity;

import com.netease.mpay.R;
import com.netease.mpay.view.login2.BaseView;
import com.netease.mpay.view.login2.LoginPageManager;
import com.netease.mpay.view.login2.MobilePassLoginView;
import com.netease.mpay.view.login2.MobileSmsLoginView;

public class MobileLoginView extends BasePage<MobileLoginView.LoginParams, MobileLoginView.LoginViewCallback> {
    private PageFlow flow = new PageFlow();

    public MobileLoginView(Activity activity, LoginParams data, LoginViewCallback listener) {
        super(activity, data, listener, R.layout.netease_mpay__mobile_login);
    }

    @Override
    void onShow() {
        setBackVisible(true);
        // The SMS page is requested through showPage(0) before activateSubmit looks it up with
        // getPage(0).
        if (data.smsMode) {
            flow.showPage(0);
            if (data.autoSubmit) {
                flow.activateSubmit();
            }
        } else {
            flow.showPage(1);
        }
    }

    /**
     * Page 0 is the SMS page.
     */
    public void showSmsPage() {
        flow.showPage(0);
    }

    /**
     * Page 1 is the password page.
     */
    public void showPasswordPage() {
        flow.showPage(1);
    }

    /**
     * Acts only on page 0, and only when that page is a MobileSmsLoginView; the password page is
     * left as it is.
     */
    public void resetInputs(){
        flow.deactivateSubmit();
    }

    private class PageFlow extends LoginPageManager {

        /**
         * The instanceof test also rules out null, so nothing happens when getPage(0) does not
         * yield an SMS view.
         */
        private void activateSubmit() {
            BaseView v = getPage(0);
            if (v != null && v instanceof MobileSmsLoginView) {
                ((MobileSmsLoginView) v).sendCode();
            }
        }

        private void deactivateSubmit() {
            BaseView v = getPage(0);
            if (v != null && v instanceof MobileSmsLoginView) {
                ((MobileSmsLoginView) v).resetInput();
            }
        }

        @Override
        public BaseView createPage(int nextPage) {
            BaseView page = null;
            switch (nextPage) {
                case 1:
                    page = new MobilePassLoginView(activity, data.accountName, new MobilePassLoginView.MobilePassViewCallback() {
                        @Override
                        public void onSmsLogin() {
                            // The password page's request to switch is forwarded as onSwitchToSms,
                            // which leaves the actual page change to the callback's owner.
                            listener.onSwitchToSms();
                        }

                        @Override
                        public void onLogin(String data) {
                            listener.onLogin(data);
                        }

                        @Override
                        public void onAssist() {
                            listener.onAssist();
                        }

                        @Override
                        public void onError(String msg) {
                            listener.onError(msg);
                        }
                    });
                    break;
                default:
                    // accountName, rememberMe and autoSubmit are passed as values into a new
                    // SmsLoginData when the page is built, so a page that already exists does not
                    // see later changes to the LoginParams fields.
                    page = new MobileSmsLoginView(activity, new MobileSmsLoginView.SmsLoginData(data.accountName, data.rememberMe, data.autoSubmit),
                            new MobileSmsLoginView.SmsLoginListener() {
                                @Override
                                public void onPasswordLogin() {
                                    listener.onPasswordLogin();
                                }

                                @Override
                                public void requestSms(MobileSmsLoginView.SendCallback data) {
                                    listener.requestSms(data);
                                }

                                @Override
                                public void onSmsLogin(String data) {
                                    listener.onSmsLogin(data);
                                }

                                @Override
                                public void onAssist() {
                                    listener.onAssist();
                                }

                                @Override
                                public void onError(String msg) {
                                    listener.onError(msg);
                                }

                                @Override
                                public void onServiceRule() {
                                    listener.onServiceRule();
                                }
                            });
                    break;
            }
            return page;
        }
    }

    public interface LoginViewCallback extends PageCallback {
        void onSwitchToSms();

        void requestSms(MobileSmsLoginView.SendCallback callback);

        void onSmsLogin(String data);

        void onPasswordLogin();

        void onLogin(String data);

        void onAssist();

        void onServiceRule();
    }

    /**
     * These package-private fields are read directly by the view; accountName is given to both
     * pages.
     */
    public static class LoginParams {
        boolean smsMode;
        boolean rememberMe;
        String accountName;
        boolean autoSubmit;

        public LoginParams(boolean smsMode, boolean rememberMe, String accountName, boolean autoSubmit) {
            this.smsMode = smsMode;
            this.rememberMe = rememberMe;
            this.accountName = accountName;
            this.autoSubmit = autoSubmit;
        }
    }
}
