package com.netease.mpay.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

import com.netease.mpay.R;

/** A spinner over the screen while the SDK waits for something. */
public class SpinnerDialog extends Dialog {
    private SpinnerDialog(Activity activity) {
        super(activity, R.style.NeteaseMpay_AlertDialog);
        setContentView(new ProgressBar(activity));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static SpinnerDialog create(Activity activity, boolean cancelable) {
        SpinnerDialog dialog = new SpinnerDialog(activity);
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
