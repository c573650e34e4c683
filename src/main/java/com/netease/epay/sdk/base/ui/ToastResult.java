package com.netease.epay.sdk.base.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast that reports the result of a step.
 */
public class ToastResult {
    public static Toast makeToast(Context context, boolean success, int textRes) {
        return Toast.makeText(context, textRes, success ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
    }
}
