/*
 * Shows a progress dialog with a frame animation, an optional message and an optional action text.
 * The animation drawable is loaded in bindViews during onCreate, started by the show listener, and
 * stopped and rewound to frame 0 by the dismiss listener. The message can be set before or after
 * creation. setAction takes effect only once the views are bound.
 */
package com.netease.gameforums.common.widget.dialog;

import app.res.common.values.DrawableRes2;
import app.res.common.values.LayoutRes2;
import app.res2.ViewIds;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class LoadingDialog extends BaseDialog {
    private ImageView progressView;
    private TextView descView;
    private TextView actionView;

    /**
     * Null until bindViews runs; both listeners check for null before using it.
     */
    AnimationDrawable animationDrawable;
    private String message;

    public static LoadingDialog create(@NonNull Context context) {
        // A null message leaves the description as the layout defines it, because bindViews skips
        // empty text.
        return create(context,null);
    }

    public static LoadingDialog create(@NonNull Context context, String content) {
        return new LoadingDialog(context, content);
    }

    LoadingDialog(@NonNull Context context, String content) {
        super(context);
        message = content;
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (animationDrawable != null) {
                    // Rewinding to frame 0 makes the next show start the animation from its first
                    // frame.
                    animationDrawable.selectDrawable(0);
                    animationDrawable.setVisible(false, true);
                    animationDrawable.stop();
                }
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (animationDrawable != null) {
                    animationDrawable.setVisible(true, true);
                    animationDrawable.start();
                }
            }
        });
    }

    /**
     * Left empty because this dialog has no mode-dependent views.
     */
    @Override
    protected void onModeChanged(int mode) {

    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(LayoutRes2.dialog_loading, null);
    }

    @Override
    protected void bindViews(View root) {
        progressView = root.findViewById(ViewIds.view_progress);
        descView = root.findViewById(ViewIds.tv_desc);
        actionView = root.findViewById(ViewIds.tv_action);
        // The cast requires drawable_loading to be an animation list; any other drawable type
        // throws a ClassCastException here.
        animationDrawable = (AnimationDrawable) getContext().getResources().getDrawable(DrawableRes2.drawable_loading);
        progressView.setImageDrawable(animationDrawable);

        if (!TextUtils.isEmpty(message)) {
            descView.setText(message);
        }
    }

    public void setMessage(String message) {
        this.message = message;
        // Before onCreate, descView is null, so the message is only stored and bindViews applies
        // it later.
        if (descView != null) {
            descView.setText(message);
        }
    }

    public void setAction(String action, View.OnClickListener clickListener) {
        // Before bindViews, the call is ignored entirely; unlike setMessage, the action is not
        // stored for later.
        if (actionView != null) {
            actionView.setText(action);
            actionView.setOnClickListener(clickListener);
            // Null or empty action text hides the view, while the given listener is still
            // attached.
            if (TextUtils.isEmpty(action)) {
                actionView.setVisibility(View.GONE);
            } else {
                actionView.setVisibility(View.VISIBLE);
            }
        }
    }
}
