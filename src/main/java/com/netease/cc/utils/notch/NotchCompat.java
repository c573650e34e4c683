/*
 * Chooses one notch strategy for the running device and exposes it through static methods for
 * notch presence, height, view padding, status bar color and the fullscreen window flag. The
 * strategy starts as DefaultNotchStrategy, which always reports a notch, and is replaced only when
 * refreshStrategy runs. On Android P and later the cutout is known only after detectNotch has
 * waited for the activity window to attach. The order that yields real results is therefore
 * refreshStrategy, then detectNotch, then the queries.
 */
package com.netease.cc.utils.notch;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.netease.cc.utils.DeviceInfo;
import com.netease.cc.utils.notch.callback.NotchCallback;
import com.netease.cc.utils.notch.strategy.AndroidPNotchStrategy;
import com.netease.cc.utils.notch.strategy.DefaultNotchStrategy;
import com.netease.cc.utils.notch.strategy.HuaweiNotchStrategy;
import com.netease.cc.utils.notch.strategy.MiuiNotchStrategy;
import com.netease.cc.utils.notch.strategy.NoNotchStrategy;
import com.netease.cc.utils.notch.strategy.NotchStrategy;
import com.netease.cc.utils.notch.strategy.OppoNotchStrategy;
import com.netease.cc.utils.notch.strategy.VivoNotchStrategy;
import com.netease.cc.utils.StringUtils;

public class NotchCompat {

    private static final String TAG = "NotchCompat";

    /**
     * Shared by every static method below; until refreshStrategy assigns it, queries report the
     * default notch of 60 by 15 dp.
     */
    private static NotchStrategy strategy = new DefaultNotchStrategy();

    public static void refreshStrategy() {
        strategy = createStrategy();
    }

    public static boolean hasNotch() {
        return strategy.hasNotch();
    }

    public static int getNotchHeight() {
        return  strategy.getHeight();
    }

    /**
     * True only after refreshStrategy has run on API 28 or later, since the initial default
     * strategy is a different type.
     */
    public static boolean isCutoutApi() {
        return strategy instanceof AndroidPNotchStrategy;
    }

    /**
     * API level wins over vendor: on P and later the platform cutout strategy is used even on a
     * Huawei device. Below P the vendors are checked in the order Huawei, Oppo, Vivo, Xiaomi, and
     * any other device gets NoNotchStrategy.
     */
    private static NotchStrategy createStrategy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return new AndroidPNotchStrategy();
        } else {
            if (DeviceInfo.isHuawei()) {
                return new HuaweiNotchStrategy();
            } else if (DeviceInfo.isOppo()) {
                return new OppoNotchStrategy();
            } else if (DeviceInfo.isVivo()) {
                return new VivoNotchStrategy();
            } else if (DeviceInfo.isXiaomi()) {
                return new MiuiNotchStrategy();
            }
        }
        return new NoNotchStrategy();
    }

    /**
     * Completes immediately unless the cutout strategy is active. Otherwise completion is left to
     * AndroidPNotchStrategy, which calls back once the window attaches, or at once if the cutout
     * was already read.
     */
    public static void detectNotch(Activity activity, NotchCallback callback) {
        if (!isCutoutApi()) {
            callback.onComplete();
            return;
        }
        AndroidPNotchStrategy.initNotch(activity, callback);
    }

    /**
     * 没有刘海时设置全屏，有刘海时取消全屏
     *
     * @param window       需要设置的窗口
     */
    public static void setWindowFullscreen(@Nullable Window window) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        if(attributes == null){
            return;
        }
        // Example: with NoNotchStrategy the fullscreen flag is set; with the default strategy
        // still in place before refreshStrategy it is cleared, since that strategy always reports
        // a notch.
        if (!hasNotch()) {
            attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(attributes);
        } else {
            attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(attributes);
        }
    }

    public static void logWindowLayout(Window window) {
        Log.d(TAG, StringUtils.formatString("setFullScreenWindowLayoutInDisplayCutout:%s", window));
    }

    public static void setViewPadding(View view, int left, int top, int right, int bottom) {
        strategy.setViewPadding(view, left, top, right, bottom);
    }

    public static void setViewsNotchPadding(boolean needNotchPadding, View...views){
        strategy.setNotchPadding(needNotchPadding,views);
    }

    public static void setStatusBarColor(Activity activity, @ColorInt int color) {
        strategy.setStatusBarColor(activity, color);
    }

    /**
     * activity 可用时对其窗口调用 setWindowNotchLayout
     */
    public static void setActivityNotchLayout(boolean isShort, Activity activity) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        setWindowNotchLayout(isShort, activity.getWindow());
    }

    // 目前只输出窗口日志
    public static void setWindowNotchLayout(boolean isShort, @Nullable Window window) {
        if (window == null) {
            return;
        }
        logWindowLayout(window);
    }
}
