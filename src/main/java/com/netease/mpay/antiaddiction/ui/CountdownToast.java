/*
 * Shows a one-off toast through ToastManager at the given offsets, built from a hint whose "%@"
 * placeholder becomes the minutes left. setLeftSeconds must be called before showToast. Tapping an
 * action link in the text calls the listener's onCountdownFinished, while URL links do nothing.
 */
package com.netease.mpay.antiaddiction.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.toast.ToastContent;
import com.netease.mpay.toast.ToastManager;

public class CountdownToast {
    private Context context;
    private long leftSeconds;
    private ToastListener listener;

    public interface ToastListener {
        void onCountdownFinished();
    }

    public CountdownToast(Context context) {
        this.context = context;
    }

    public void setLeftSeconds(long leftSeconds) {
        this.leftSeconds = leftSeconds;
    }

    public void setListener(ToastListener listener) {
        this.listener = listener;
    }

    public void showToast(final String hintText, final int xOffset, final int yOffset) {
        // Nothing is shown when no time is left or the hint is empty.
        if (leftSeconds <= 0 || TextUtils.isEmpty(hintText)) {
            return;
        }

        ToastManager manager = new ToastManager(context);
        manager.show(new ToastContent() {
            @Override
            public int getXOffset() {
                return xOffset;
            }

            @Override
            public int getYOffset() {
                return yOffset;
            }

            @Override
            public View getView() {
                // The view is built when the manager asks for it, so leftSeconds is read at that
                // moment, not when showToast was called.
                View containView = LayoutInflater.from(context).inflate(R.layout.netease_mpay__anti_addiction_countdown_toast, null, false);
                View layoutView = containView.findViewById(R.id.fl_countdown_toast_layout);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutView.getLayoutParams();
                boolean isLandscape = context.getResources().getBoolean(R.bool.netease_mpay__config_landscape);
                // The toast width is set from either the landscape or the portrait dimension,
                // chosen by a boolean resource.
                params.width = (int) context.getResources().getDimension(isLandscape ? R.dimen.netease_mpay__anti_addiction_countdown_toast_max_width_landscape : R.dimen.netease_mpay__anti_addiction_countdown_toast_max_width_portrait);
                layoutView.setLayoutParams(params);
                TextView leftTimeLessThan15TextView = (TextView) containView.findViewById(R.id.tv_left_time_less_than_15_minutes);
                // Seconds round up to minutes: 600 s gives (59+600)/60 = 10 and 601 s gives 11, so
                // the hint "%@ min left" becomes "10 min left".
                String text = hintText.replace("%@", String.valueOf((60 - 1 + leftSeconds) / 60));

                RichTextUtils.LinkTextHandler linkTextHandler = new RichTextUtils.LinkTextHandler(leftTimeLessThan15TextView,
                        new RichTextUtils.LinkClickListener() {
                            @Override
                            public void onUrlClick(String url) {

                            }

                            @Override
                            public void onActionClick() {
                                if (listener != null) {
                                    listener.onCountdownFinished();
                                }
                            }
                        });
                RichTextUtils.apply(RichTextUtils.parse(text), linkTextHandler);

                return containView;
            }
        });
    }
}
