/*
 * Verifies a phone with an SMS code. bindViews sets a masked-phone title, builds an SmsCodeInput
 * whose send action and the verify button feed the listener, shows or hides the skip link, and
 * finally requests the first SMS. Each request hands the listener a SendCallback, but only
 * onCountdownStart has an effect: it starts the input's own countdown. The entered code goes to
 * onVerify as read, with no local checks.
 */
package com.netease.mpay.view.login2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.StringUtils;
import com.netease.mpay.view.widget.SmsCodeInput;
import com.netease.mpay.widget.AdUtils;

public class SmsVerifyView  extends BaseView<SmsVerifyView.VerifyData, SmsVerifyView.VerifyListener> {

    /**
     * phone fills the title when it is non-empty; hideSkip removes the skip link and its divider.
     */
    public static class VerifyData {

        String phone;
        boolean hideSkip;
        public VerifyData(String phone, boolean hideSkip) {

            this.phone = phone;
            this.hideSkip = hideSkip;
        }
    }

    public interface VerifyListener extends BaseCallback {

        void onAssist();

        void requestSms(MobileSmsLoginView.SendCallback callback);

        void onVerify(String code);

        void onSkip();
    }

    private SmsCodeInput verifyEditor;

    public SmsVerifyView(Activity activity, VerifyData phone, VerifyListener listener) {

        super(activity, activity.findViewById(R.id.netease_mpay__mobile_verify), phone, listener);
    }

    /**
     * Used for both the first request and later send taps. verifyEditor must already exist when
     * the listener reports the countdown start.
     */
    private void attachSmsListener() {

        listener.requestSms(new MobileSmsLoginView.SendCallback() {
            @Override
            public void onCountdownStart() {

                verifyEditor.startCountdown(activity);
            }

            @Override
            public void onCountdownEnd() {

            }
        });
    }

    @Override
    void bindViews() {

        TextView titleText = (TextView)view.findViewById(R.id.netease_mpay__title);
        if (!TextUtils.isEmpty(data.phone)) {

            titleText.setVisibility(View.VISIBLE);
            titleText.setText(activity.getString(R.string.netease_mpay__verify_sms_title, StringUtils.getDisplayPhone(data.phone)));
        } else {

            titleText.setVisibility(View.GONE);
        }

        // Shared by the verify button and the code input, and reads the editor text at click time.
        AdUtils.DebouncedClickListener clickVerify = new AdUtils.DebouncedClickListener() {

            @Override
            protected void onSafeClick(View v) {

                listener.onVerify(verifyEditor.readText());
            }
        };

        // The first listener is the input's send action, which requests another SMS the same way
        // as the initial request.
        verifyEditor = new SmsCodeInput(activity, view.findViewById(R.id.netease_mpay__sms_editor),
                new AdUtils.DebouncedClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        attachSmsListener();
                    }
                },
                clickVerify);
        verifyEditor.setHint(activity.getString(R.string.netease_mpay__urs_login_sms_hint));

        view.findViewById(R.id.netease_mpay__verify).setOnClickListener(clickVerify);

        View assist = view.findViewById(R.id.netease_mpay__assist);
        View divider = view.findViewById(R.id.netease_mpay__divider);
        View skip = view.findViewById(R.id.netease_mpay__skip);
        // The assist click is not debounced, unlike skip and verify.
        assist.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        listener.onAssist();
                    }
                }
        );
        if (data.hideSkip) {

            divider.setVisibility(View.GONE);
            skip.setVisibility(View.GONE);
        } else {

            divider.setVisibility(View.VISIBLE);
            skip.setVisibility(View.VISIBLE);
            skip.setOnClickListener(new AdUtils.DebouncedClickListener(){

                @Override
                protected void onSafeClick(View v) {

                    listener.onSkip();
                }
            });
        }

        // Runs last so verifyEditor is set before any countdown callback. Because bindViews runs
        // only on the first show(), the automatic request happens once per view.
        attachSmsListener();
    }
}
