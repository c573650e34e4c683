/*
 * Counts down on a TextView, showing the remaining whole seconds with an "s" suffix, and calls a
 * completion callback at the end. Each tick first checks that the Activity still exists and is not
 * finishing; if it is finishing, the timer cancels itself and drops its Activity, view and
 * callback references.
 */
package com.netease.mpay.widget;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

public class CountDownTextTimer extends CountDownTimer {
    private Activity activity;
    private TextView textView;
    private CountDownTextTimer.FinishCallback callback;
    private String suffix;

    public CountDownTextTimer(Activity activity, TextView textView, int seconds, int countDownInterval, CountDownTextTimer.FinishCallback callback) {
        this(activity, textView, "s", seconds, countDownInterval, callback);
    }

    private CountDownTextTimer(Activity activity, TextView textView, String suffix, int seconds, int countDownInterval, CountDownTextTimer.FinishCallback callback) {
        // Seconds are converted to milliseconds. The tick interval is 10 ms shorter than whole
        // seconds, so ticks land just before each second boundary.
        super(seconds * 1000, countDownInterval * 1000 - 10);
        this.activity = activity;
        this.textView = textView;
        this.suffix = suffix;
        this.callback = callback;
    }

    private boolean isActivityAlive() {
        return this.activity != null && !this.activity.isFinishing();
    }

    private void clearReferences() {
        this.activity = null;
        this.textView = null;
        this.callback = null;
    }

    /**
     * The text is cleared and the callback runs only while the Activity is alive; otherwise
     * references are just released.
     */
    public void onFinish() {
        if (this.isActivityAlive()) {
            this.textView.setText("");
            if (this.callback != null) {
                this.callback.onComplete();
            }
        } else {
            this.clearReferences();
        }

    }

    /**
     * Adding 15 ms before dividing keeps slightly early ticks on the right second: 58990 ms shows
     * 59, not 58. With the default suffix the text becomes "59s".
     */
    public void onTick(long millisUntilFinished) {
        if (this.isActivityAlive()) {
            if (TextUtils.isEmpty(this.suffix)) {
                this.textView.setText("" + (millisUntilFinished + 15L) / 1000L);
            } else {
                this.textView.setText(String.format((millisUntilFinished + 15L) / 1000L + "%s", this.suffix));
            }
        } else {
            this.cancel();
            this.clearReferences();
        }

    }

    public interface FinishCallback {
        void onComplete();
    }
}
