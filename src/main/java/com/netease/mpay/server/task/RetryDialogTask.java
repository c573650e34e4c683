/*
 * Blocking task that turns a QueueResult into a retry decision, where true means retry and false
 * means stop. Success gives true at once and cancellation gives false. A failure that has a
 * message shows a Retry/Cancel dialog on the UI thread, and the clicked button sets the result. A
 * failure without a message gives false.
 */
package com.netease.mpay.server.task;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.netease.mpay.R;
import com.netease.mpay.widget.AlertDialogs;

public class RetryDialogTask extends BaseTask<QueueResult, Boolean> {

    public RetryDialogTask(Activity activity, String userId, String gameId) {
        super(activity, userId, gameId);
    }

    @Override
    protected void process(QueueResult response) {
        if (response.isSuccess()) {
            setResult(true);
        } else if (response.isCancelled()) {
            setResult(false);
        } else if (response.isFailed()) {
            // failure
            final String message = response.getMessage();
            // A null or empty message skips the dialog and stops without asking the user.
            if (!TextUtils.isEmpty(message)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On this path the result is set only by a button click: Retry
                                // sets true and Cancel sets false.
                                new AlertDialogs(activity).showDialog(message,
                                        activity.getString(R.string.netease_mpay__retry),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                setResult(true);
                                            }
                                        },
                                        activity.getString(R.string.netease_mpay__cancel),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                setResult(false);
                                            }
                                        }, false);
                            }
                        });

                    }
                });
            } else {
                setResult(false);
            }
        }
    }
}
