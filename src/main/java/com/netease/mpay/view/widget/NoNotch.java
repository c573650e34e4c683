/*
 * Fallback strategy that reports a height of 0 and leaves windows and views untouched.
 */
package com.netease.mpay.view.widget;

import android.content.Context;
import android.view.Window;

public class NoNotch extends NotchStrategy {

    @Override
    public void requestNotchHeight(Context context, Window window, NotchHeightCallback callback) {
        if (null != callback) {
            callback.onNotchHeight(0);
        }
    }

    @Override
    public void applyNotchPadding(Context context, Window window, NotchTarget[] configuredPaddingOf) {
        /* ignored */
    }

    /**
     * Always claims support, so as the last candidate it ends getInstance's search with a strategy
     * when no earlier one matched.
     */
    @Override
    protected boolean isNotchSupported(Context context) {
        return true;
    }

    @Override
    public void extendIntoNotch(Context context, Window window) {
        /* ignored */
    }

    @Override
    protected int computeNotchHeight(Context context, Window window) {
        return 0;
    }
}
