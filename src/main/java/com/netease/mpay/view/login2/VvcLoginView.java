/*
 * Runs the voice verification-code login page, mirroring SmsLoginView with its own layout ids.
 * bindViews creates a code input that sends complete codes to submitCode and shows a hint when the
 * code is incomplete. It shows a switch to SMS login only when showSmsLogin is set, then builds
 * VvcSentHolder for the sent-to text and the resend countdown. resendCode gives the listener a
 * SendCallback, and the listener's calls to that callback start and stop the countdown. onPause
 * resets the code input and onResume allows completion again.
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

public class VvcLoginView extends InputPage {
    private VerificationCodeInput captchaEditor;
    private VvcSentHolder sentInfoHolder;

    public VvcLoginView(Activity activity, InputPageConfig data, InputPageListener listener) {
        super(activity, activity.findViewById(R.id.netease_mpay__mobile2_vvc_login), data, listener);
    }

    /**
     * Holds the sent-to message, the countdown and the resend button for this page.
     */
    private class VvcSentHolder {
        TextView sendInfoText;
        View countdownView;
        TextView countdownText;
        TextView resendButton;
        CountDownTextTimer countdown;

        VvcSentHolder(Activity activity, View view){
            sendInfoText = (TextView) view.findViewById(R.id.netease_mpay__sms_send_info);
            // The outer field is named explicitly because the constructor parameter shadows it.
            // The number is shown in display form.
            sendInfoText.setText(VvcLoginView.this.activity.getString(R.string.netease_mpay__send_to,  StringUtils.getDisplayPhone(data.mobile)));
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
            // stopCountdown: countdown hidden, resend button visible with its label reset.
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
         * Resend stays hidden while the countdown runs.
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

        View smsLogin = view.findViewById(R.id.netease_mpay__sms_login);
        // This page sends 1 to switch types; SmsLoginView sends 2 for the reverse switch.
        if (!data.showSmsLogin) smsLogin.setVisibility(View.GONE);
        else {
            smsLogin.setVisibility(View.VISIBLE);
            smsLogin.setOnClickListener(new AdUtils.DebouncedClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    listener.switchLoginType(1);
                }
            });
        }

        // Built last because resendCode's callbacks use sentInfoHolder, so it must be set before
        // the listener calls them.
        sentInfoHolder = new VvcSentHolder(activity,view.findViewById(R.id.netease_mpay__sms_sent_info));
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
