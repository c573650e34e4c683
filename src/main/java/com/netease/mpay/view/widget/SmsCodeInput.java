/*
 * Pairs the SMS code field with a send button whose text is driven by a countdown timer.
 * startCountdown locks the button and applies the disabled color. stopCountdown, which also runs
 * when the timer finishes, unlocks the button, restores its color and shows the send-again label.
 */
package com.netease.mpay.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.skin.SkinManager;
import com.netease.mpay.widget.CountDownTextTimer;

public class SmsCodeInput extends TextInputField {

    private TextView sendButton;
    private CountDownTextTimer countdown;

    private Resources resources;

    public SmsCodeInput(final Activity activity, View decor, final View.OnClickListener sendCodeListener, View.OnClickListener cleaner) {
        super((EditText) decor.findViewById(R.id.netease_mpay__login_sms), decor.findViewById(R.id.netease_mpay__delete), cleaner);

        // Kept for the send-again string in stopCountdown.
        resources = decor.getResources();

        sendButton = (TextView) decor.findViewById(R.id.netease_mpay__login_get_sms);
        sendButton.setClickable(true);
        // With a null listener the button is still made clickable but gets no click handler here.
        if (sendCodeListener != null) {
            sendButton.setOnClickListener(sendCodeListener);
        }

        // Constructed with 60 and 1; on completion it goes through stopCountdown with the original
        // activity.
        countdown = new CountDownTextTimer(activity, sendButton, 60, 1, new CountDownTextTimer.FinishCallback() {
            @Override
            public void onComplete() {
                stopCountdown(activity);
            }
        });
    }

    public void requestInputFocus() {
        editText.requestFocus();
    }

    public void startCountdown(Context context) {
        countdown.start();
        sendButton.setClickable(false);
        SkinManager.getInstance(context).setTextColor(sendButton, R.color.netease_mpay__font_h6);
    }

    public void stopCountdown(Context context) {
        countdown.cancel();
        sendButton.setClickable(true);
        SkinManager.getInstance(context).setTextColor(sendButton, R.color.netease_mpay__selector_font_h15);
        sendButton.setText(resources.getString(R.string.netease_mpay__send_again));
    }

}
