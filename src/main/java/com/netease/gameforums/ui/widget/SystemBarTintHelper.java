/*
 * Places tint views behind translucent system bars. A static block reads the emulator key property
 * once. The constructor works out from the theme and window flags whether the status and
 * navigation bars are translucent, and measures the bars through SystemBarConfig. It then adds a
 * hidden view to the decor view for each translucent bar. Callers then show and color the status
 * bar view.
 */
package com.netease.gameforums.ui.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

public class SystemBarTintHelper {
    private static String emulatorMainKeys;

    static {
        // The property is read through reflection because SystemProperties is not public API; any
        // failure leaves it null, which the navigation check treats as no override.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class clazz = Class.forName("android.os.SystemProperties");
                Method genericMethod = clazz.getDeclaredMethod("get", java.lang.String.class);
                genericMethod.setAccessible(true);
                emulatorMainKeys = (String) genericMethod.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
                emulatorMainKeys = null;
            }
        }
    }

    private boolean translucentStatus;
    private boolean translucentNavigation;

    private View statusBarView;
    private View navigationBarView;

    @TargetApi(19)
    public SystemBarTintHelper(Activity activity) {
        Window win = activity.getWindow();
        ViewGroup decorView = (ViewGroup) win.getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TypedArray a = activity.obtainStyledAttributes(new int[]{
                    android.R.attr.windowTranslucentStatus,
                    android.R.attr.windowTranslucentNavigation
            });
            try {
                // The theme attributes give the starting values, and window flags set in code can
                // also turn them on.
                translucentStatus = a.getBoolean(0, false);
                translucentNavigation = a.getBoolean(1, false);
            } finally {
                a.recycle();
            }
            WindowManager.LayoutParams localLayoutParams = win.getAttributes();
            if ((WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS & localLayoutParams.flags) != 0) {
                translucentStatus = true;
            }
            if ((localLayoutParams.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0) {
                translucentNavigation = true;
            }
        }
        // The config is built after both flags are known; its measurements do not depend on them.
        config = new SystemBarConfig(activity, translucentStatus, translucentNavigation);
        // Without a navigation bar no navigation tint view is added, and the status bar view gets
        // no side margin.
        if (!config.hasNavigationBar()) {
            translucentNavigation = false;
        }

        // The status view is added first and reads translucentNavigation, so that flag must
        // already be final here.
        if (translucentStatus) addStatusBarView(activity, decorView);
        if (translucentNavigation) addNavigationBarView(activity, decorView);

    }

    private void addStatusBarView(Context context, ViewGroup decorView) {
        statusBarView = new View(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                config.getStatusBarHeight());
        params.gravity = Gravity.TOP;
        // When the navigation bar sits on the right, the status tint stops short of it by its
        // width.
        if (translucentNavigation && !config.isNavigationAtBottom()) {
            params.rightMargin = config.getNavigationBarWidth();
        }
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(0x99000000);
        statusBarView.setVisibility(View.GONE);
        decorView.addView(statusBarView);
    }

    /**
     * The tint view exists only when the status bar is translucent; otherwise both setters do
     * nothing.
     */
    public void setStatusBarVisible(boolean visible) {
        if (translucentStatus)
            statusBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarColor(int color) {
        if (translucentStatus)
            statusBarView.setBackgroundColor(color);
    }

    private final SystemBarConfig config;

    private void addNavigationBarView(Context context, ViewGroup decorView) {
        navigationBarView = new View(context);
        FrameLayout.LayoutParams params = null;
        if (config.isNavigationAtBottom()) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config
                    .getNavigationBarHeight());
            params.gravity = Gravity.BOTTOM;
        } else {
            params = new FrameLayout.LayoutParams(config.getNavigationBarWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.RIGHT;
        }
        navigationBarView.setLayoutParams(params);
        navigationBarView.setBackgroundColor(0x99000000);
        navigationBarView.setVisibility(View.GONE);
        decorView.addView(navigationBarView);
    }

    public static class SystemBarConfig {

        private final int statusBarHeight;
        private final int navigationBarHeight;
        private final int navigationBarWidth;
        private final boolean navigationBarPresent;
        private final float smallestWidthDp;
        private final boolean portrait;

        public boolean isNavigationAtBottom() {
            // Large screens with a smallest width of 600dp or more, and any portrait screen, have
            // the bar at the bottom; e.g. a 360dp phone in landscape has it on the right.
            return smallestWidthDp >= 600 || portrait;
        }

        @TargetApi(14)
        private int getActionBarHeight(Context context) {
            int result = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                TypedValue tv = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
                result = TypedValue.complexToDimensionPixelSize(tv.data, context
                        .getResources().getDisplayMetrics());
            }
            return result;
        }

        @TargetApi(14)
        private int getNavigationBarHeight(Context context) {
            Resources res = context.getResources();
            int result = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Both navigation dimensions stay 0 when no navigation bar is detected.
                if (checkHasNavigationBar(context)) {
                    String key;
                    if (portrait) {
                        key = "navigation_bar_height";
                    } else {
                        key = "navigation_bar_height_landscape";
                    }
                    result = getInternalDimensionSize(res, key);
                }
            }
            return result;
        }

        @TargetApi(14)
        private int getNavigationBarWidth(Context context) {
            Resources res = context.getResources();
            int result = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (checkHasNavigationBar(context)) {
                    result = getInternalDimensionSize(res, "navigation_bar_width");
                }
            }
            return result;
        }

        @TargetApi(14)
        private boolean checkHasNavigationBar(Context context) {
            boolean hasNavigationBar = false;
            Resources rs = context.getResources();
            int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
            if (id != 0) {
                hasNavigationBar = rs.getBoolean(id);
                // The emulator property overrides the resource: "1" means no navigation bar and
                // "0" means one is shown.
                if ("1".equals(emulatorMainKeys)) {
                    hasNavigationBar = false;
                } else if ("0".equals(emulatorMainKeys)) {
                    hasNavigationBar = true;
                }
            } else {
                // Without the platform flag, a device with no permanent menu key is assumed to
                // have a navigation bar.
                hasNavigationBar = !ViewConfiguration.get(context).hasPermanentMenuKey();
            }
            return hasNavigationBar;
        }

        private int getInternalDimensionSize(Resources res, String key) {
            int result = 0;

            int resourceId = res.getIdentifier(key, "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
            return result;
        }

        @SuppressLint("NewApi")
        private float computeSmallestWidthDp(Activity activity) {
            DisplayMetrics dm = new DisplayMetrics();
            // Real metrics include the system bars; on older versions the usable area is measured
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            } else {
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            }
            // Pixels are converted to dp, e.g. 1080x1920 at density 3 gives 360x640, so the
            // smallest width is 360.
            float widthDp = dm.widthPixels / dm.density;
            float heightDp = dm.heightPixels / dm.density;
            return Math.min(widthDp, heightDp);
        }

        private SystemBarConfig(Activity activity, boolean translucentStatusBar,
                                boolean traslucentNavBar) {
            Resources res = activity.getResources();
            // The orientation decides which navigation height key is read below.
            portrait = res.getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT;
            smallestWidthDp = computeSmallestWidthDp(activity);
            statusBarHeight = getInternalDimensionSize(res, "status_bar_height");
            getActionBarHeight(activity);
            navigationBarHeight = getNavigationBarHeight(activity);
            navigationBarWidth = getNavigationBarWidth(activity);
            // Presence is judged by height alone.
            navigationBarPresent = navigationBarHeight > 0;
        }

        public boolean hasNavigationBar() {
            return navigationBarPresent;
        }

        public int getStatusBarHeight() {
            return statusBarHeight;
        }

        public int getNavigationBarHeight() {
            return navigationBarHeight;
        }

        public int getNavigationBarWidth() {
            return navigationBarWidth;
        }
    }
}
