/*
 * Runs the SMS verification-code login page, one of the InputPage screens. bindViews creates a
 * code input that sends complete codes to submitCode and shows a hint when the code is incomplete.
 * It shows a switch to the other login type only when showVvcLogin is set, then builds
 * SmsSentHolder for the sent-to text and the resend countdown. resendCode does not send anything
 * itself: it gives the listener a SendCallback, and the listener's calls to that callback start
 * and stop the countdown. onPause resets the code input and onResume allows completion again.
 */
package com.netease.mpay.view.login2;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.StringUtils;
import com.netease.mpay.view.widget.VerificationCodeInput;
import com.netease.mpay.widget.AdUtils;
import com.netease.mpay.widget.CountDownTextTimer;

public class SmsLoginView extends InputPage {
    private VerificationCodeInput captchaEditor;
    private SmsSentHolder sentInfoHolder;

    public SmsLoginView(Activity activity, InputPageConfig data, InputPageListener listener) {
        super(activity, activity.findViewById(R.id.netease_mpay__mobile2_sms_login), data, listener);
    }

    /**
     * Holds the sent-to message, the countdown and the resend button for one page.
     */
    private class SmsSentHolder{
        TextView sendInfoText;
        View countdownView;
        TextView countdownText;
        TextView resendButton;
        CountDownTextTimer countdown;

        SmsSentHolder(Activity activity,View view){
            sendInfoText = (TextView) view.findViewById(R.id.netease_mpay__sms_send_info);
            // The outer field is named explicitly because the constructor parameter has the same
            // name. The number is shown through getDisplayPhone.
            sendInfoText.setText(SmsLoginView.this.activity.getString(R.string.netease_mpay__send_to,  StringUtils.getDisplayPhone(data.mobile)));
            countdownView = view.findViewById(R.id.netease_mpay__countdown);
            countdownText = (TextView) view.findViewById(R.id.netease_mpay__countdown_text);

            resendButton = (TextView) view.findViewById(R.id.netease_mpay__send_again);
            resendButton.setOnClickListener(new AdUtils.DebouncedClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    resendCode();
                }
            });

            // When the timer finishes, this callback leaves the views in the same state as
            // stopCountdown: countdown hidden, resend button shown with its label reset.
            countdown = new CountDownTextTimer(activity, countdownText, 60, 1, new CountDownTextTimer.FinishCallback() {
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
         * Resend is hidden for the whole time the countdown is running.
         */
        void startCountdown(){
            resendButton.setVisibility(View.GONE);
            countdown.start();
            countdownView.setVisibility(View.VISIBLE);
        }

        void stopCountdown(){
            countdown.cancel();
            countdownView.setVisibility(View.GONE);
            resendButton.setText(R.string.netease_mpay__send_again);
            resendButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    void bindViews() {
        captchaEditor = new VerificationCodeInput(view.findViewById(R.id.netease_mpay__sms_editor)) {
            @Override
            public void onCodeIncomplete() {
                listener.showHint(activity.getString(R.string.netease_mpay__login_input_captcha));
            }

            @Override
            public void onCodeComplete(String code) {
                listener.submitCode(code);
            }
        };

        View vvcLogin = view.findViewById(R.id.netease_mpay__vvc_login);
        // This page sends 2 to switch types; VvcLoginView sends 1 for the reverse switch.
        if (!data.showVvcLogin) vvcLogin.setVisibility(View.GONE);
        else {
            vvcLogin.setVisibility(View.VISIBLE);
            vvcLogin.setOnClickListener(new AdUtils.DebouncedClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    listener.switchLoginType(2);
                }
            });
        }

        // Built last because resendCode's callbacks use sentInfoHolder, so it must be assigned
        // before the listener fires them.
        sentInfoHolder = new SmsSentHolder(activity,view.findViewById(R.id.netease_mpay__sms_sent_info));
    }

    @Override
    public void onPause() {
        captchaEditor.reset();
    }

    @Override
    public void onResume() {
        captchaEditor.allowCompletion();
    }

    /**
     * Called by the resend button. The listener decides when onCountdownStart and onCountdownEnd
     * run.
     */
    @Override
    public void resendCode() {
        listener.setSendCallback(new MobileSmsLoginView.SendCallback() {
            @Override
            public void onCountdownStart() {
                sentInfoHolder.startCountdown();
            }

            @Override
            public void onCountdownEnd() {
                sentInfoHolder.stopCountdown();
            }
        });
    }
}
