/*
 * Sends the three public notch operations straight to the shared NotchStrategy helpers on the
 * calling thread, so subclasses supply only detection and height computation.
 */
package com.netease.mpay.view.widget;

import android.content.Context;
import android.view.Window;

public abstract class BaseNotch extends NotchStrategy {

    @Override
    public void requestNotchHeight(Context context, Window window, NotchHeightCallback callback) {
        notifyNotchHeight(context, window, callback);
    }

    @Override
    public void applyNotchPadding(Context context, Window window, NotchTarget[] configuredPaddingOf) {
        applyPaddingTo(context, window, configuredPaddingOf);
    }

    @Override
    public void extendIntoNotch(Context context, Window window) {
        clearFullscreenFlag(context, window);
    }
}
