/*
 * Link clicks work as in the base class. Each initialize call adds a destroy hook for the widget
 * through LifeCycleHolder, and that hook decides what is cleared when the hosting activity ends.
 */
package com.netease.gameforums.ui.utils;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.gameforums.baselib.utils.ActivityUtil;
import com.netease.gameforums.baselib.utils.LifeCycleHolder;

/**
 * A single shared instance; each initialize ties clearing to the activity's destruction so spans
 * holding references are released.
 */
public class SafeLinkMovementMethod extends LinkMovementMethod {
    private static SafeLinkMovementMethod instance;

    /**
     * Created on the first call; later calls return the same object.
     */
    public static MovementMethod getInstance() {
        if (instance == null)
            instance = new SafeLinkMovementMethod();

        return instance;
    }

    @Override
    public void initialize(final TextView widget, Spannable text) {
        super.initialize(widget, text);

        // A widget whose context does not lead to an activity gets no destroy hook, so its spans
        // stay in place.
        Activity activity = ActivityUtil.getActivity(widget.getContext());
        if (activity == null) return;
        // Null is passed as data because the callback reaches the widget through its captured
        // reference.
        LifeCycleHolder.handle(activity, null, new LifeCycleHolder.Callback<Void>() {
            @Override
            public void onDestroy(@Nullable Void data) {
                super.onDestroy(data);

                // Only SpannableString text is cleared; other Spannable types keep their spans.
                if (widget.getText() instanceof SpannableString) {
                    SpannableString spannable = (SpannableString) widget.getText();
                    ClickableSpan[] spans = spannable.getSpans(0, spannable.length(), ClickableSpan.class);
                    for (ClickableSpan span : spans) {
                        spannable.removeSpan(span);
                    }

                    // Clearing the text afterwards also drops the widget's hold on the emptied
                    // spannable.
                    widget.setText(null);
                }
            }
        });
    }
}
