/*
 * Shows exactly one of two views, swaps them when either is clicked, and tells an optional
 * listener which one is now visible.
 */
package com.netease.mpay.view.widget;

import android.support.annotation.Nullable;
import android.view.View;

public class ViewToggle implements View.OnClickListener {

    public interface OnToggleListener {
        void onToggled(boolean first);
    }

    View firstView;
    View secondView;
    @Nullable
    OnToggleListener listener;

    public ViewToggle(View first, View second, boolean firstOn) {
        firstView = first ;
        secondView = second;
        firstView.setOnClickListener(this);
        secondView.setOnClickListener(this);
        // firstOn picks the starting view; no listener is called for this initial state.
        if (firstOn) {
            firstView.setVisibility(View.VISIBLE);
            secondView.setVisibility(View.GONE);
        } else {
            firstView.setVisibility(View.GONE);
            secondView.setVisibility(View.VISIBLE);
        }
    }

    public ViewToggle setOnToggleListener(OnToggleListener listener) {
        this.listener = listener;
        return this;
    }

    public boolean isFirstVisible() {
        return firstView != null && firstView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        // The click's source is not checked: whichever view was tapped, the visible one hides and
        // the other shows, and the listener gets true when the first is now visible.
        if (firstView.getVisibility() == View.VISIBLE) {
            firstView.setVisibility(View.GONE);
            secondView.setVisibility(View.VISIBLE);
        } else {
            firstView.setVisibility(View.VISIBLE);
            secondView.setVisibility(View.GONE);
        }
        if (listener != null) {
            listener.onToggled(isFirstVisible());
        }
    }
}
