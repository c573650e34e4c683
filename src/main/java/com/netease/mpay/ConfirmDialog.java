package com.netease.mpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.netease.mpay.server.response.RoleBindResponse;

/**
 * Asks the user to confirm the server's message before a sign-pay order goes on.
 */
public class ConfirmDialog {
    private final Activity activity;
    private final ConfirmListener listener;

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    public ConfirmDialog(Activity activity, ConfirmListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void show(RoleBindResponse response) {
        new AlertDialog.Builder(activity)
                .setMessage(response.confirmMessage)
                .setCancelable(false)
                .setPositiveButton(R.string.netease_mpay__confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(R.string.netease_mpay__cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .show();
    }
}
