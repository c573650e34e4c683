/*
 * Detects notches through the platform display-cutout API on Android P and later. The height is
 * read from the decor view's root window insets, which exist only once the view is attached. Each
 * public operation therefore runs at once if a positive height is already cached, and otherwise is
 * posted to the decor view. The three inner runnables only capture their arguments and call the
 * matching NotchStrategy helper when run.
 */
package com.netease.mpay.view.widget;

import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

public class CutoutNotch extends NotchStrategy {

    /**
     * Returns the largest of the cutout's top, left and right safe insets. It returns 0 below P,
     * when the decor, insets or cutout is null, or on any exception. For example, top 80, left 0
     * and right 0 yields 80. The bottom inset is never considered.
     */
    @Override
    protected int computeNotchHeight(Context context, Window window) {
        try {
            View decor = getDecorView(window);
            if (null != decor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                DisplayCutout cutout = null;
                WindowInsets insets = decor.getRootWindowInsets();
                if (null != insets) {
                    cutout = insets.getDisplayCutout();
                }

                if (null != cutout) {
                    int height = cutout.getSafeInsetTop() >= cutout.getSafeInsetLeft() ? cutout.getSafeInsetTop() : cutout.getSafeInsetLeft();
                    height = height >= cutout.getSafeInsetRight() ? height : cutout.getSafeInsetRight();
                    if (height > 0) {
                        return height;
                    }
                }
            }
        } catch (Throwable e) {
            /* ignored */
        }
        return 0;
    }

    @Override
    public void requestNotchHeight(Context context, Window window, NotchHeightCallback callback) {
        runWhenAttached(window, new HeightCallbackRunnable(context, window, callback));
    }

    @Override
    public void applyNotchPadding(Context context, Window window, NotchTarget[] configuredPaddingOf) {
        runWhenAttached(window, new PaddingRunnable(context, window, configuredPaddingOf));
    }

    /**
     * Claims every P+ device, and it is first in getInstance's list, so the vendor checks only
     * decide on O and O_MR1.
     */
    @Override
    protected boolean isNotchSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    @Override
    public void extendIntoNotch(Context context, Window window) {
        runWhenAttached(window, new ClearFlagRunnable(context, window));
    }

    private View getDecorView(Window window) {
        return null != window ? window.getDecorView() : null;
    }

    /**
     * Runs the action synchronously when a positive height is cached. Otherwise it posts the
     * action so it runs after the decor view is attached and its insets can be read. With a null
     * window the action is dropped.
     */
    private void runWhenAttached(Window window, Runnable action) {
        if (hasNotchHeight()) {
            action.run();
        } else {
            View decorView = getDecorView(window);
            if (null != decorView) {
                decorView.post(action);
            }
        }
    }

    private class HeightCallbackRunnable implements Runnable {

        HeightCallbackRunnable(Context context, Window window, NotchHeightCallback callback) {
            this.context = context;
            this.window = window;
            this.callback = callback;
        }

        @Override
        public void run() {
            notifyNotchHeight(context, window, callback);
        }

        private Context context;
        private Window window;
        private NotchHeightCallback callback;
    }

    private class PaddingRunnable implements Runnable {

        PaddingRunnable(Context context, Window window, NotchTarget[] paddings) {
            this.context = context;
            this.window = window;
            this.paddings = paddings;
        }

        @Override
        public void run() {
            applyPaddingTo(context, window, paddings);
        }

        private Context context;
        private Window window;
        private NotchTarget[] paddings;
    }

    private class ClearFlagRunnable implements Runnable {

        ClearFlagRunnable(Context context, Window window) {
            this.context = context;
            this.window = window;
        }

        @Override
        public void run() {
            clearFullscreenFlag(context, window);
        }

        private Context context;
        private Window window;
    }
}
