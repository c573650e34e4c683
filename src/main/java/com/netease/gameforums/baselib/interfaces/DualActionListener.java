/*
 * Click listener that tells single from double clicks. A first click arms a 250 ms timer, and a
 * second click inside that window cancels it and fires onDoubleClick. Otherwise the timer fires
 * onSingleClick.
 */
package com.netease.gameforums.baselib.interfaces;

import android.view.View;

import com.netease.gameforums.baselib.other.WeakHandler;

public abstract class DualActionListener implements View.OnClickListener {

    /**
     * True from a first click until its timer fires or a second click arrives.
     */
    private boolean pendingClick = false;
    private WeakHandler handler = new WeakHandler();
    private final Runnable clickRunnable = new Runnable() {
        @Override
        public void run() {
            pendingClick = false;
            handler.removeCallbacks(this);
            onSingleClick();
        }
    };

    @Override
    public final void onClick(View v) {
        if (pendingClick) {
            pendingClick = false;
            handler.removeCallbacks(clickRunnable);
            onDoubleClick();
        } else {
            pendingClick = true;
            handler.postDelayed(clickRunnable, 250);
        }
    }

    public abstract void onSingleClick();

    public abstract void onDoubleClick();
}
