/*
 * Base for the login and signing screens: each page holds one layout, a typed data value and a
 * callback listener, all fixed at construction. show() swaps the activity's content to that layout
 * and wires the shared back and close buttons to the listener. It then calls the subclass's
 * onShow(), so subclasses find their views in the new layout and can override the default button
 * visibility. onDestroy() is an empty hook that subclasses extend to release resources.
 */
package com.netease.mpay.view.login;

import android.app.Activity;
import android.view.View;

import com.netease.mpay.R;
import com.netease.mpay.widget.AdUtils;

public abstract class BasePage<D, L extends PageCallback> {

    protected Activity activity;
    protected D data;
    protected L listener;
    protected int layoutId;
    protected View closeButton;
    protected View goBackButton;

    public BasePage(Activity activity, D data, L listener, int layout) {
        this.activity = activity;
        this.data = data;
        this.listener = listener;
        this.layoutId = layout;
    }

    public void onDestroy() {

    }

    abstract void onShow();

    /**
     * Looks the back button up only if show() has not cached it, and does nothing before an
     * activity exists or when the layout has no back button. Each call installs a new click
     * listener that forwards to onBackClick.
     */
    void setBackVisible(boolean show) {
        if (activity == null) {
            return;
        }

        if (goBackButton == null) {
            goBackButton = activity.findViewById(R.id.netease_mpay__go_back);
        }

        if (goBackButton != null) {
            goBackButton.setVisibility(show ? View.VISIBLE : View.GONE);
            goBackButton.setOnClickListener(new AdUtils.DebouncedClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    listener.onBackClick();
                }
            });
        }
    }

    public final void show() {
        if (activity == null) {
            return;
        }
        activity.setContentView(layoutId);
        // Re-read after setContentView so the cached button belongs to the new layout and not to
        // an earlier one.
        goBackButton = activity.findViewById(R.id.netease_mpay__go_back);
        setBackVisible(true);

        closeButton = activity.findViewById(R.id.netease_mpay__close_window);
        if (closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new AdUtils.DebouncedClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    listener.onCloseClick();

                }
            });
        }
        onShow();
    }
}
