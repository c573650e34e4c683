/*
 * Drives the SMS-code login screen. bindViews wires a code input, optional password-login and
 * assist links, the sent-to notice with its resend countdown, and an optional service-rule
 * agreement toggle. Code completion and the resend button both check the agreement toggle first;
 * without agreement they show a hint through the listener instead of logging in or sending.
 * Sending goes through sendCode, which hands the listener a SendCallback so the owner decides when
 * the countdown starts and ends. smsEditor, sentInfo and ruleCheckbox exist only after the first
 * show(), so resetInput and sendCode need that to have happened.
 */
package com.netease.mpay.view.login2;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.StringUtils;
import com.netease.mpay.view.widget.VerificationCodeInput;
import com.netease.mpay.view.widget.ViewToggle;
import com.netease.mpay.widget.AdUtils;
import com.netease.mpay.widget.CountDownTextTimer;

public class MobileSmsLoginView extends BaseView<MobileSmsLoginView.SmsLoginData, MobileSmsLoginView.SmsLoginListener> {

    /**
     * Init data: the phone shown in the sent-to notice, plus flags that hide the password-login
     * link and the service-rule section.
     */
    public static class SmsLoginData {

        String phone;
        boolean hidePassLogin;
        boolean hideRuleDetail;

        public SmsLoginData(String phone, boolean hidePassLogin, boolean hideRuleDetail) {

            this.phone = phone;
            this.hidePassLogin = hidePassLogin;
            this.hideRuleDetail = hideRuleDetail;
        }
    }

    /**
     * Owns the sent-to text, the countdown and the resend button. It reads data.phone when built,
     * so data must be non-null by then.
     */
    private class SendInfo {

        TextView infoText;
        CountDownTextTimer countdown;
        View countdownView;
        TextView countdownText;
        TextView resendButton;

        SendInfo(Activity activity, View sentInfo) {

            infoText = (TextView) sentInfo.findViewById(R.id.netease_mpay__sms_send_info);
            infoText.setText(MobileSmsLoginView.this.activity.getString(R.string.netease_mpay__send_to,
                    StringUtils.getDisplayPhone(data.phone)));

            countdownView = sentInfo.findViewById(R.id.netease_mpay__countdown);
            countdownText = (TextView)sentInfo.findViewById(R.id.netease_mpay__countdown_text);
            resendButton = (TextView)sentInfo.findViewById(R.id.netease_mpay__send_again);

            resendButton.setOnClickListener(new AdUtils.DebouncedClickListener() {

                @Override
                protected void onSafeClick(View widget) {

                    // When a rule toggle is present and isFirstVisible() is false, no SMS is sent:
                    // the code input is reopened for entry and the agree hint is shown. Otherwise
                    // the input is cleared and a new code is requested.
                    if (ruleCheckbox != null && !ruleCheckbox.isFirstVisible()) {

                        if (null != smsEditor) {

                            smsEditor.allowCompletion();
                        }
                        listener.showHint(activity.getString(R.string.netease_mpay__mobile_login_means_agree_hint));
                    } else {

                        if (smsEditor != null) {

                            smsEditor.reset();
                        }
                        sendCode();
                    }
                }
            });
            // On finish the timer returns the block to the same state as showResend: countdown
            // hidden, and the resend button labelled and visible.
            countdown = new CountDownTextTimer(activity, countdownText, 60, 1,
                    new CountDownTextTimer.FinishCallback() {

                @Override
                public void onComplete() {

                    countdown.cancel();
                    countdownView.setVisibility(View.GONE);
                    resendButton.setText(R.string.netease_mpay__send_again);
                    resendButton.setVisibility(View.VISIBLE);
                }
            });
        }

        /**
         * Called through the SendCallback once the listener reports that the countdown should
         * start. The resend button stays hidden until onComplete or showResend runs.
         */
        void showCountdown() {

            resendButton.setVisibility(View.GONE);
            countdown.start();
            countdownView.setVisibility(View.VISIBLE);
        }

        void showResend() {

            countdown.cancel();
            countdownView.setVisibility(View.GONE);
            resendButton.setText(R.string.netease_mpay__send_again);
            resendButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handed to requestSms so the listener can start and end the resend countdown; SmsVerifyView
     * reuses the same interface.
     */
    public interface SendCallback {

        void onCountdownStart();

        void onCountdownEnd();
    }

    public interface SmsLoginListener extends BaseCallback {

        void onPasswordLogin();

        void requestSms(SendCallback callback);

        void onSmsLogin(String token);

        void onAssist();

        void onServiceRule();
    }

    private VerificationCodeInput smsEditor;
    private SendInfo sentInfo;

    // 如果含有ruleCheckbox,则说明有注册条款协议checkbox要显示，其他情况则为null
    @Nullable
    private ViewToggle ruleCheckbox;

    public MobileSmsLoginView(Activity activity, SmsLoginData data,
                           SmsLoginListener listener) {

        super(activity, activity.findViewById(R.id.netease_mpay__mobile_sms_login), data, listener);
    }

    @Override
    void bindViews() {

        smsEditor = new VerificationCodeInput(view.findViewById(R.id.netease_mpay__sms_editor)) {
            @Override
            public void onCodeIncomplete() {

                listener.showHint(activity.getString(R.string.netease_mpay__login_input_captcha));
            }

            @Override
            public void onCodeComplete(String code) {

                // Login goes ahead when there is no agreement section or the toggle reports
                // isFirstVisible(). Otherwise the completed code is held back and the user is told
                // that logging in means agreeing.
                if (null == ruleCheckbox || ruleCheckbox.isFirstVisible()) {

                    listener.onSmsLogin(code);
                } else {

                    // 可以重新输入了
                    allowCompletion();
                    listener.showHint(activity.getString(R.string.netease_mpay__mobile_login_means_agree_hint));
                }
            }
        };

        View passLogin = view.findViewById(R.id.netease_mpay__pass_login);
        View divider = view.findViewById(R.id.netease_mpay__selector_divider);
        // When the password link is hidden its divider goes too, and no click listener is
        // attached.
        if (data.hidePassLogin) {

            divider.setVisibility(View.GONE);
            passLogin.setVisibility(View.GONE);
        } else {

            divider.setVisibility(View.VISIBLE);
            passLogin.setVisibility(View.VISIBLE);
            passLogin.setOnClickListener(new AdUtils.DebouncedClickListener() {
                @Override
                protected void onSafeClick(View v) {

                    listener.onPasswordLogin();
                }
            });
        }

        view.findViewById(R.id.netease_mpay__assist).setOnClickListener(
                new AdUtils.DebouncedClickListener() {

                    @Override
                    protected void onSafeClick(View v) {

                        listener.onAssist();
                    }
                }
        );

        // Its constructor fills in the masked phone text and builds the countdown timer; no SMS is
        // requested here.
        sentInfo = new SendInfo(activity, view.findViewById(R.id.netease_mpay__sms_sent_info));

        View ruleDetail = view.findViewById(R.id.netease_mpay__registration_detail);

        // ruleCheckbox stays null when the section is hidden, which turns off the agreement checks
        // in the code and resend handlers.
        if (data.hideRuleDetail) {

            ruleDetail.setVisibility(View.GONE);
            this.ruleCheckbox = null;
        } else {

            this.ruleCheckbox = new ViewToggle(
                    ruleDetail.findViewById(R.id.netease_mpay__rule_selected),
                    ruleDetail.findViewById(R.id.netease_mpay__rule_unselected),
                    false);

            TextView serviceRule = (TextView)ruleDetail.findViewById(R.id.netease_mpay__service_rule);
            // The rule string is parsed as HTML before display, and a click anywhere on the text
            // calls onServiceRule.
            serviceRule.setText(Html.fromHtml(activity.getString(R.string.netease_mpay__service_rule)));
            serviceRule.setOnClickListener(new AdUtils.DebouncedClickListener() {

                @Override
                protected void onSafeClick(View widget) {

                    listener.onServiceRule();
                }
            });
        }
    }

    /**
     * smsEditor is created in bindViews, so this needs the view to have been shown once.
     */
    public void resetInput() {

        smsEditor.reset();
    }

    /**
     * Asks the listener for an SMS. The view changes only when the listener calls back, either
     * starting the countdown or bringing back the resend button. This needs sentInfo from the
     * first show().
     */
    public void sendCode() {

        listener.requestSms(new SendCallback() {
            @Override
            public void onCountdownStart() {

                sentInfo.showCountdown();
            }

            @Override
            public void onCountdownEnd() {

                sentInfo.showResend();
            }
        });
    }
}
