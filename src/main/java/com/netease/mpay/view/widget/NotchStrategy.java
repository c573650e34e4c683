/*
 * Chooses one notch handler per process and caches the notch height it computes. On O and later,
 * getInstance keeps the first candidate whose isNotchSupported returns true; below O it uses
 * NoNotch. Subclasses supply detection and computeNotchHeight. The final helpers here cache the
 * height and apply it as a callback value, as horizontal padding or margins, or as a cleared
 * fullscreen flag.
 */
package com.netease.mpay.view.widget;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public abstract class NotchStrategy {

    public static NotchStrategy instance;

    /**
     * -1 means not yet computed. A computed 0 is stored too, but like -1 it is treated as absent,
     * so only a positive height stops recomputation.
     */
    private int notchHeight = -1;

    /**
     * 请求刘海屏高度
     *
     * @param context  context
     * @param window   window
     * @param callback 请求回调
     */
    public abstract void requestNotchHeight(Context context, Window window, NotchHeightCallback callback);

    /**
     * 为指定区域增加刘海高度padding
     *
     * @param context             context
     * @param window              window
     * @param configuredPaddingOf 配置类
     */
    public abstract void applyNotchPadding(Context context, Window window, NotchTarget[] configuredPaddingOf);

    protected abstract boolean isNotchSupported(Context context);

    /**
     * 存在刘海时清除窗口的全屏标志
     *
     * @param context context
     * @param window  window
     */
    public abstract void extendIntoNotch(Context context, Window window);

    protected abstract int computeNotchHeight(Context context, Window window);

    /**
     * Synchronized so concurrent first calls create a single instance. Candidates are tried in
     * list order, so CutoutNotch wins on any P+ device.
     */
    synchronized public static NotchStrategy getInstance(Context context) {
        if (null == instance) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotchStrategy[] all = new NotchStrategy[]{
                        new CutoutNotch(),
                        new HuaweiNotch(),
                        new MiuiNotch(),
                        new OppoNotch(),
                        new ExtraNotch(),
                        new NoNotch()
                };
                for (NotchStrategy s : all) {
                    if (s.isNotchSupported(context)) {
                        instance = s;
                        break;
                    }
                }
            } else {
                instance = new NoNotch();
            }
        }
        return instance;
    }

    protected final boolean hasNotchHeight() {
        return -1 != notchHeight && notchHeight > 0;
    }

    protected final void notifyNotchHeight(Context context, Window window, NotchHeightCallback callback) {
        if (null != callback) {
            callback.onNotchHeight(getNotchHeight(context, window));
        }
    }

    /**
     * Does nothing when the height is not positive; otherwise the array must be non-null. Side 1
     * sets left, 2 sets right and 3 sets both to the height; other values change nothing. For
     * example, side 3 with height 80 gives left and right 80 and keeps top and bottom. Null
     * entries or null views are skipped.
     */
    protected final void applyPaddingTo(Context context, Window window, NotchTarget[] configuredPaddingOf) {
        int height = getNotchHeight(context, window);
        if (height > 0) {
            for (NotchTarget target : configuredPaddingOf) {
                if (null == target || null == target.view) {
                    continue;
                }

                if (target.usePadding) {
                    target.view.setPadding(1 == target.side || 3 == target.side ? height : target.view.getPaddingLeft(),
                            target.view.getPaddingTop(),
                            2 == target.side || 3 == target.side ? height : target.view.getPaddingRight(),
                            target.view.getPaddingBottom());
                } else {
                    // This branch requires the view's layout params to be MarginLayoutParams;
                    // otherwise the cast throws ClassCastException.
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) target.view.getLayoutParams();
                    params.setMargins(
                            1 == target.side || 3 == target.side ? height : params.leftMargin,
                            params.topMargin,
                            2 == target.side || 3 == target.side ? height : params.rightMargin,
                            params.bottomMargin);
                }
            }
        }
    }

    /**
     * Recomputes on every call until a positive value is cached, so a 0 from an earlier call is
     * retried, such as CutoutNotch before insets exist.
     */
    protected final int getNotchHeight(Context context, Window window) {
        if (!hasNotchHeight()) {
            notchHeight = computeNotchHeight(context, window);
        }
        return notchHeight;
    }

    /**
     * Clears only the FLAG_FULLSCREEN bit, and only when a positive height is found; in that case
     * the window must be non-null.
     */
    protected final void clearFullscreenFlag(Context context, Window window) {
        if (getNotchHeight(context, window) > 0) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.flags = attributes.flags & (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(attributes);
        }
    }

    public interface NotchHeightCallback {
        void onNotchHeight(int height);
    }

    public static class NotchTarget {
        public NotchTarget(View view, boolean usePadding, int side) {
            this.view = view;
            this.usePadding = usePadding;
            this.side = side;
        }

        boolean usePadding;
        View view;
        int side;
    }
}
