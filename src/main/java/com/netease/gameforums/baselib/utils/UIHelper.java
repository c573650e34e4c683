package com.netease.gameforums.baselib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import app.AppContext;

/**
 * 尺寸、资源与 toast 工具
 */
public class UIHelper {
    public static final int DP1 = dip2px(1);
    public static final int DP4 = dip2px(4);
    public static final int DP6 = dip2px(6);
    public static final int DP8 = dip2px(8);
    public static final int DP12 = dip2px(12);
    public static final int DP16 = dip2px(16);
    public static final int DP24 = dip2px(24);

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dip2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        return getStatusBarHeight(AppContext.getAppContext());
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getColor(@ColorRes int resId) {
        return ContextCompat.getColor(AppContext.getAppContext(), resId);
    }

    public static Drawable getDrawable(@DrawableRes int resId) {
        return ContextCompat.getDrawable(AppContext.getAppContext(), resId);
    }

    public static void toast(@StringRes int resId) {
        toast(StringUtil.getString(resId));
    }

    /**
     * 可在任意线程调用
     */
    public static void toast(CharSequence text) {
        if (ToolUtil.isEmpty(text)) {
            return;
        }
        if (!ToolUtil.isMainThread()) {
            MAIN.post(() -> toast(text));
            return;
        }
        Toast.makeText(AppContext.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }
}
