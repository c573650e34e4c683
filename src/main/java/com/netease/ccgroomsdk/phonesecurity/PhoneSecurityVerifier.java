/*
 * Runs a full-screen dialog where the user asks for an SMS code sent to a masked phone number and
 * then submits it. The caller sets the SecurityInfo and calls show, and SecurityVerifyListener
 * tells it when a code is requested or submitted. It reports back through onSmsResponse for the
 * request and onSendResult for the submission. The outer deadlineMillis keeps the resend deadline,
 * so a view rebuilt by show can resume a running countdown, while the inner view posts its own
 * countdown and tip-hiding tasks. release clears pending handler work and dismisses the dialog.
 */
package com.netease.ccgroomsdk.phonesecurity;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.dialog.EffectDialog;
import com.netease.ccgroomsdk.R;

import app.ui.DialogActions;

import org.json.JSONObject;

public class PhoneSecurityVerifier {
    private EffectDialog dialog;
    private Activity activity;
    /**
     * Links the view's buttons to the verifier; the implementation installed in show forwards both
     * events to SecurityVerifyListener.
     */
    interface VerifyCallback {
        void onSendCodeClick();
        void onSubmit(String code);
    }
    private class PhoneVerifyView extends LinearLayout implements View.OnClickListener {
        private EditText codeInput;
        private TextView sendCodeButton;
        private View submitButton;
        private TextView tipsView;
        private TextView phoneNumView;
        private VerifyCallback listener;
        /**
         * Starting at the current time means no wait is pending until a countdown is started.
         */
        private long deadlineMillis = System.currentTimeMillis();
        private final Runnable hideTipsTask = new Runnable() {
            @Override
            public void run() {
                if (tipsView != null) tipsView.setVisibility(GONE);
            }
        };
        /**
         * Reposts itself every second while the deadline is ahead and labels the disabled button
         * with whole seconds left, so 59500 ms remaining shows 59. Once the deadline passes, it
         * re-enables the button, restores its label and stops rescheduling.
         */
        private final Runnable countdownTask = new Runnable() {
            @Override
            public void run() {
                long diff = deadlineMillis - System.currentTimeMillis();
                if (diff > 0) {
                    postDelayed(this, 1000);
                    if (sendCodeButton != null) {
                        sendCodeButton.setEnabled(false);
                        sendCodeButton.setText(AppResHelper.getString(R.string.ccgroomsdk__txt_login_sms_login_deadline, (diff / 1000)));
                    }
                } else if (sendCodeButton != null) {
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setText(R.string.ccgroomsdk__txt_login_phone_get_validate_code);
                }
            }
        };
        public PhoneVerifyView(Context context) {
            super(context);
            initViews(context);
        }
        void setListener(VerifyCallback o) {
            listener = o;
        }

        private void initViews(Context context) {
            LinearLayout.inflate(context, R.layout.ccgroomsdk__layout_phone_security_verifification, this);
            tipsView = findViewById(R.id.tv_tips);
            codeInput = findViewById(R.id.ccgroomsdk__input_validate_code);
            phoneNumView = findViewById(R.id.text_verify_phone_num);
            sendCodeButton = findViewById(R.id.btn_send_code);
            if (sendCodeButton != null) sendCodeButton.setOnClickListener(this);
            submitButton = findViewById(R.id.btn_submit);
            if (submitButton != null) submitButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_send_code) {
                // The countdown starts locally before the request goes out, using sendWaitSeconds,
                // or 0 with no info, which expires on the first tick; onSmsResponse later restarts
                // it from the server's wait_time.
                startCountdown(securityInfo == null ? 0 : securityInfo.sendWaitSeconds);
                if (listener != null) listener.onSendCodeClick();
            } else if (v.getId() == R.id.btn_submit) {
                submitCode();
            }
        }
        private void submitCode() {
            if (codeInput != null) {
                String code = codeInput.getText().toString();
                // Empty input never reaches the listener; the user only sees a tip.
                if (StringUtils.isEmptyOrNull(code)) {
                    showTip(AppResHelper.getString(R.string.ccgroomsdk__txt_guess_phone_security_verify_hint));
                } else if (listener != null) listener.onSubmit(code);
            }
        }
        /**
         * Toggles the submit button, not the send-code button.
         */
        void setSubmitEnabled(boolean e) {
            if (submitButton != null) submitButton.setEnabled(e);
        }
        void startCountdown(int seconds) {
            // Turning seconds into an absolute deadline lets each tick compute the remaining time
            // from the clock instead of counting ticks.
            deadlineMillis = System.currentTimeMillis() + seconds * 1000;
            startCountdownAt(deadlineMillis);
        }
        void startCountdownAt(long deadline) {
            deadlineMillis = deadline;
            // Removing the pending tick before posting keeps one countdown chain; without it,
            // repeated starts would stack ticks and update the label several times a second.
            removeCallbacks(countdownTask);
            post(countdownTask);
        }
        void showTip(String tip) {
            if (tipsView != null) {
                tipsView.setVisibility(VISIBLE);
                tipsView.setText(tip);
                // Cancelling the earlier hide task gives each new tip its full 2000 ms, instead of
                // vanishing when the previous tip's timer fires.
                removeCallbacks(hideTipsTask);
                postDelayed(hideTipsTask, 2000);
            }
        }
        void showPhoneNum(SecurityInfo o) {
            if (phoneNumView != null) {
                phoneNumView.setText(AppResHelper.getString(R.string.ccgroomsdk__txt_guess_phone_num, maskPhone(o)));
            }
        }
        private String maskPhone(SecurityInfo o) {
            String phone = "";
            if (o != null && StringUtils.isNotEmpty(o.phone)) {
                phone = o.phone;
            }
            // For example, "12345678901" becomes "123****8901" and a 7-character value becomes
            // "123****"; anything shorter, or a missing info or phone, falls back to eleven
            // asterisks.
            if (StringUtils.isNotEmpty(phone)
                    && phone.length() >= 7) {// keeps the first 3 digits and everything from the 8th on
                return String.format(
                        "%s****%s",
                        phone.substring(0, 3),
                        phone.substring(7));
            } else {
                return "***********";
            }
        }
    }

    private PhoneVerifyView verifyView;

    private SecurityInfo securityInfo;
    /**
     * Outlives each view so that show can resume the countdown; only handleWaitTime moves it
     * forward.
     */
    private long deadlineMillis = System.currentTimeMillis()/*the time at which a code can be sent again */;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SecurityVerifyListener listener;

    PhoneSecurityVerifier(Activity activity, SecurityVerifyListener o) {
        this.activity = activity;
        this.listener = o;
    }

    void showTimeout() {
        if (verifyView != null) verifyView.showTip(AppResHelper.getString(R.string.ccgroomsdk__txt_guess_phone_security_verify_timeout));
    }
    void release() {
        // Clears work pending on the verifier's main-thread handler; the view posts its countdown
        // and tip tasks through itself.
        handler.removeCallbacksAndMessages(null);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // show builds the dialog and view from this activity, so it needs a non-null activity,
        // which no longer holds after this line.
        activity = null;
    }
    void show() {
        if (dialog == null) dialog = new EffectDialog(activity);
        // A new view is built on every call, so the only resend state carried over is the outer
        // deadlineMillis checked below.
        verifyView = new PhoneVerifyView(activity);
        verifyView.showPhoneNum(securityInfo);
        verifyView.setListener(new VerifyCallback() {
            @Override
            public void onSubmit(String code) {
                // Submit stays disabled until onSendResult reports a failure or enableSend is
                // called, which blocks duplicate submissions while one is pending.
                if (verifyView != null) verifyView.setSubmitEnabled(false);
                if (listener != null) listener.onCodeSubmitted(code);
            }

            @Override
            public void onSendCodeClick() {
                if (listener != null) listener.onSendCodeRequested();
            }
        });

        long diff = deadlineMillis - System.currentTimeMillis();
        // Only a deadline still in the future is resumed; otherwise the send button keeps its
        // layout state.
        if (diff > 0) verifyView.startCountdownAt(deadlineMillis);

        DialogActions.showViewDialogOneButton(dialog, verifyView, "", null, true);
        dialog.setButtonsVisibility(View.GONE, View.GONE, View.GONE);
        dialog.setDialogSize(-1, -1);
    }
    void enableSend() {
        if (verifyView != null) verifyView.setSubmitEnabled(true);
    }



    void setSecurityInfo(SecurityInfo securityInfo) {
        this.securityInfo = securityInfo;
    }
    /**
     * A nonzero result re-enables submit with a failure tip so the user can retry; zero closes the
     * dialog but keeps the verifier, so release is still needed.
     */
    void onSendResult(int result) {
        if (result != 0) {
            if (verifyView != null) {
                verifyView.setSubmitEnabled(true);
                verifyView.showTip(AppResHelper.getString(R.string.ccgroomsdk__txt_guess_phone_security_verify_sent_failure));
            }
        } else {
            if (dialog != null) dialog.dismiss();
        }
    }
    /**
     * Shows the outcome of a code request and restarts the countdown from "wait_time" (seconds).
     */
    void onSmsResponse(JsonData jsonData) {
        // Each branch only shows a tip; the countdown is then updated from the response data
        // whatever the result, including 7 and 8.
        int result = jsonData.mJsonData.optInt("result");
        if (result == 0) {// 验证码发送成功
            if (verifyView != null) verifyView.showTip(AppResHelper.getString(R.string.ccgroomsdk__txt_guess_phone_security_verify_sent_success));
        } else if (result == 7) {// 该帐号未绑定手机
            if (verifyView != null) verifyView.showTip(AppResHelper.getString(R.string.ccgroomsdk__txt_guess_phone_security_verify_phone_not_bind));
        } else if (result == 8) {// 发送验证码等待时间未到
            if (verifyView != null) verifyView.showTip(AppResHelper.getString(R.string.ccgroomsdk__txt_guess_phone_security_verify_msg_cd));
        } else {
            if (verifyView != null) verifyView.showTip(AppResHelper.getString(R.string.ccgroomsdk__txt_guess_phone_security_verify_sent_failure));
        }
        handleWaitTime(jsonData.optData());
    }
    private void handleWaitTime(JSONObject data) {
        if (data != null) {
            int waitSeconds = data.optInt("wait_time");
            // A wait_time of 60 gives a deadline 60000 ms from now, stored for a later show. A
            // missing value reads as 0, so the visible countdown restores the send button on its
            // first tick.
            deadlineMillis = System.currentTimeMillis() + waitSeconds * 1000;
            if (verifyView != null) verifyView.startCountdown(waitSeconds);
        }
    }
}
