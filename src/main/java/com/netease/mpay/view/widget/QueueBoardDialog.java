/*
 * Shows a modal queue status dialog with a waiting count and a wait time, each in its own row,
 * plus a single cancel button. The dialog is built once in the constructor, shown with show,
 * refreshed in place with updateCounts, and closed with dismiss or the button.
 */
package com.netease.mpay.view.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.skin.SkinViewInflater;
import com.netease.mpay.widget.SafeDialog;

public class QueueBoardDialog {

    private SafeDialog dialog;

    private TextView waitNumberText;
    private TextView waitTimeText;

    public QueueBoardDialog(Activity activity, long waitNumber, long waitTime, final OnCancelListener listener) {
        dialog = new SafeDialog(activity, R.style.NeteaseMpay_AlertDialog);
        // The skin inflater is installed before setContentView so the content layout is inflated
        // through it.
        SkinViewInflater.install(dialog.getLayoutInflater(), new SkinViewInflater());
        dialog.setContentView(R.layout.netease_mpay__queue_board_alert_dialog);
        // Neither back press nor an outside touch closes it; only the button or dismiss does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Only the positive button is kept, relabeled as cancel, and its divider is hidden.
        dialog.findViewById(R.id.netease_mpay__alert_negative).setVisibility(View.GONE);
        dialog.findViewById(R.id.netease_mpay__alert_btn_divider).setVisibility(View.GONE);
        Button positiveBtn = (Button) dialog.findViewById(R.id.netease_mpay__alert_positive);
        positiveBtn.setVisibility(View.VISIBLE);
        positiveBtn.setText(R.string.netease_mpay__cancel);
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before notifying, so the listener runs with the dialog already closed.
                if (null != dialog) {
                    dialog.dismiss();
                }
                if (null != listener) {
                    listener.onCancel();
                }
            }
        });

        // Both rows reuse the same item ids, so each lookup is scoped to its own row rather than
        // to the dialog.
        LinearLayout waitNumberRow = (LinearLayout) dialog.findViewById(R.id.netease_mpay__queue_board_wait_number_item);
        ((TextView) waitNumberRow.findViewById(R.id.netease_mpay__queue_board_wait_item_title)).setText(R.string.netease_mpay__queue_wait_number);
        ((TextView) waitNumberRow.findViewById(R.id.netease_mpay__queue_board_wait_item_unit)).setText(R.string.netease_mpay__people);
        waitNumberText = (TextView) waitNumberRow.findViewById(R.id.netease_mpay__queue_board_wait_item_data);
        waitNumberText.setText(String.valueOf(waitNumber));

        LinearLayout waitTimeRow = (LinearLayout) dialog.findViewById(R.id.netease_mpay__queue_board_wait_time_item);
        ((TextView) waitTimeRow.findViewById(R.id.netease_mpay__queue_board_wait_item_title)).setText(R.string.netease_mpay__queue_wait_time);
        ((TextView) waitTimeRow.findViewById(R.id.netease_mpay__queue_board_wait_item_unit)).setText(R.string.netease_mpay__second);
        waitTimeText = (TextView) waitTimeRow.findViewById(R.id.netease_mpay__queue_board_wait_item_data);
        waitTimeText.setText(String.valueOf(waitTime));
    }

    public void show() {
        if (null != dialog) {
            dialog.show();

            // Centered after show; a null window is skipped.
            Window dialogWindow = dialog.getWindow();
            if (null != dialogWindow) {
                dialogWindow.setGravity(Gravity.CENTER);
            }
        }
    }

    /**
     * Rewrites the two data views in place without rebuilding the dialog, showing the values as
     * plain decimal numbers.
     */
    public void updateCounts(long waitNumber, long waitTime) {
        if (waitNumberText != null) {
            waitNumberText.setText(String.valueOf(waitNumber));
        }
        if (waitTimeText != null) {
            waitTimeText.setText(String.valueOf(waitTime));
        }
    }

    /**
     * Dismisses only while showing, so repeated calls do nothing.
     */
    public void dismiss() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface OnCancelListener {
        void onCancel();
    }
}
