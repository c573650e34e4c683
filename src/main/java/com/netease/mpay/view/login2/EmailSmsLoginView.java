/*
 * Drives an email-plus-SMS-code login form. It reads the typed email and asks the callback to look
 * up the phone bound to that email. It then asks the callback to send a code to that phone, and
 * finally submits the email, that phone and the typed code for login. The looked-up phone and the
 * email it was fetched for are cached here and reused on later sends for the same email, so a
 * repeat send skips the lookup. Login is refused until a lookup has filled that cache. Work is
 * delegated to SmsLoginCallback, and its three small result interfaces report back so the view can
 * start the resend countdown or clear the code.
 */
package com.netease.mpay.view.login2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.StringUtils;
import com.netease.mpay.f.storage.CommonConfigStore;
import com.netease.mpay.server.response.urslogin.EmailRelatedMobile;
import com.netease.mpay.widget.AdUtils;

public class EmailSmsLoginView extends BaseView<String, EmailSmsLoginView.SmsLoginCallback> {

    private com.netease.mpay.view.widget.PlainEmailField emailInput;
    private com.netease.mpay.view.widget.SmsCodeInput smsInput;
    private TextView msgText;
    private Button loginButton;
    /**
     * Email returned by the last successful lookup; a send for the same normalized email reuses
     * recentRelatedMobile instead of looking up again.
     */
    private String lastSmsTarget;
    /**
     * Phone data from the last lookup; stays null until the first lookup completes, and login
     * checks it before submitting anything.
     */
    private EmailRelatedMobile recentRelatedMobile;

    public EmailSmsLoginView(Activity activity, String email, SmsLoginCallback callback) {
        super(activity, activity.findViewById(R.id.netease_mpay__login_urs_sms), email, callback);
    }

    @Override
    void bindViews() {

        // Tapping the email field only refreshes the code field's clear-button visibility.
        emailInput = new com.netease.mpay.view.widget.PlainEmailField(view.findViewById(R.id.netease_mpay__urs_email_box), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (smsInput != null) {
                    smsInput.updateClearVisibility();
                }
            }
        }, new CommonConfigStore(activity).getCommonConfig().escapeDictionary);
        // The constructor's string is used only as the email hint; null leaves the hint unchanged.
        if (data != null) {
            emailInput.setHint(data);
        }

        // One listener instance serves both the code field and the login button, so either path
        // runs the same checks in the same order.
        SmsLoginClickListener loginClick = new SmsLoginClickListener();

        smsInput = new com.netease.mpay.view.widget.SmsCodeInput(activity, view.findViewById(R.id.netease_mpay__sms_box), new SendSmsClickListener(), loginClick);
        msgText = (TextView) view.findViewById(R.id.netease_mpay__sms_msg);
        loginButton = (Button) view.findViewById(R.id.netease_mpay__login);
        loginButton.setOnClickListener(loginClick);
    }

    private class SendSmsClickListener extends AdUtils.DebouncedClickListener {
        @Override
        protected void onSafeClick(View v) {
            String email = emailInput.getNormalizedText();
            if (TextUtils.isEmpty(email)) {
                listener.onRegister();
            } else if (!StringUtils.isValidEmail(email)){
                listener.onForgetPassword();
            } else {
                // Cache hit: the email matches the last looked-up one and a phone is cached, so
                // the code is sent straight to it, and the return skips the lookup below.
                if (email.equals(lastSmsTarget) && recentRelatedMobile != null) {
                    msgText.setText(String.format(activity.getString(R.string.netease_mpay__urs_login_sms_msg_has_sent), StringUtils.getDisplayPhone(recentRelatedMobile.mobileForDisplay)));
                    listener.sendSmsCode(recentRelatedMobile, lastSmsTarget, new SmsSentCallback() {
                        @Override
                        public void onSent() {
                            // The countdown starts only after the callback reports the code as
                            // sent, not on the click itself.
                            smsInput.startCountdown(activity);
                        }
                    });
                    return;
                }
                // The message is reset before the lookup so the previous email's phone is not
                // shown while a new one is fetched.
                msgText.setText(activity.getString(R.string.netease_mpay__urs_login_sms_msg_default));
                listener.fetchMobile(email, new SmsFetchCallback() {
                    @Override
                    public void onMobileFetched(EmailRelatedMobile rm, String email) {
                        // The email stored is the one the callback hands back, and the cache is
                        // filled before sending so a later send or login sees it.
                        lastSmsTarget = email;
                        recentRelatedMobile = rm;
                        msgText.setText(String.format(activity.getString(R.string.netease_mpay__urs_login_sms_msg_has_sent), StringUtils.getDisplayPhone(rm.mobileForDisplay)));
                        listener.sendSmsCode(recentRelatedMobile, lastSmsTarget, new SmsSentCallback() {
                            @Override
                            public void onSent() {
                                smsInput.startCountdown(activity);
                            }
                        });
                    }
                });
            }
        }
    }

    private class SmsLoginClickListener extends AdUtils.DebouncedClickListener {
        @Override
        protected void onSafeClick(View v) {
            String email = emailInput.getNormalizedText();
            if (TextUtils.isEmpty(email)){
                listener.onRegister();
            } else {
                // Checks run in order: empty email, empty code, no lookup yet, then no bound
                // phone; loginWithSms is called only when all of them pass.
                String authCode = smsInput.readText();
                if (TextUtils.isEmpty(authCode)) {
                    listener.showMessage(activity.getString(R.string.netease_mpay__login_input_captcha));
                    smsInput.updateClearVisibility();
                } else {
                    // No lookup has happened in this view yet, so there is no phone to verify
                    // against; the typed code is cleared and the user is asked to fetch again.
                    if (recentRelatedMobile == null) {
                        listener.showMessage(activity.getString(R.string.netease_mpay__urs_login_sms_refetch));
                        smsInput.clearText();
                        smsInput.updateClearVisibility();
                    } else {
                        // A lookup that found no phone leaves mobile empty, and login is not
                        // attempted.
                        if (TextUtils.isEmpty(recentRelatedMobile.mobile)) {
                            listener.showMessage(activity.getString(R.string.netease_mpay__urs_login_no_bind_phone));
                        } else {
                            // Submits the currently typed email with the cached phone; the code is
                            // cleared only once the callback reports it verified.
                            listener.loginWithSms(email, recentRelatedMobile.mobile, authCode, new SmsVerifyCallback() {
                                @Override
                                public void onVerified() {
                                    smsInput.clearText();
                                    smsInput.updateClearVisibility();
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Operations the host supplies; the view only calls them from its click listeners and reacts
     * through the result interfaces below.
     */
    public interface SmsLoginCallback extends BaseCallback {
        void onRegister();
        void sendSmsCode(EmailRelatedMobile rm, String email, SmsSentCallback smsSentCallback);
        void fetchMobile(String email, SmsFetchCallback callback);
        void loginWithSms(String email, String mobile, String authCode, SmsVerifyCallback smsVerifyCallback);
        void onForgetPassword();
    }

    public interface SmsFetchCallback {
        void onMobileFetched(EmailRelatedMobile rm, String email);
    }

    public interface SmsSentCallback {
        void onSent();
    }

    public interface SmsVerifyCallback {
        void onVerified();
    }

}
