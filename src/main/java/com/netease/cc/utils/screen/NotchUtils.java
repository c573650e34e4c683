/*
 * Gates status bar helpers behind isSupported and forwards each call to StatusBarUtil. Support
 * means API 23 or later, or an older device whose current NotchCompat strategy reports a notch.
 */
package com.netease.cc.utils.screen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.netease.cc.utils.notch.NotchCompat;
import com.netease.cc.utils.statusbar.StatusBarUtil;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;

public class NotchUtils {

    public static boolean isSupported() {
        // On API 22, support depends on the strategy: false with NoNotchStrategy, true with the
        // default strategy still in place before refreshStrategy.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || NotchCompat.hasNotch();
    }

    /**
     * 不支持时返回 0
     *
     * @return 状态栏高度
     */
    public static int getNotchHeight() {
        // The value is the status bar height read through the SDK context, not the notch height
        // that NotchCompat reports.
        return isSupported() ? StatusBarUtil.getStatusBarHeight(CCGRoomSDKMgr.mContext) : 0;
    }

    /**
     * 设置 Activity 的状态栏，不支持时不做处理
     *
     * @param activity activity 对象
     */
    public static void setActivityLayout(@Nullable Activity activity, boolean isFullscreen) {
        if (!isSupported()) {
            return;
        }
        StatusBarUtil.setActivityStatusBarLightMode(activity, isFullscreen);
    }

    /**
     * 设置弹窗的状态栏，不支持时不做处理
     *
     * @param dialog       dialog对象
     */
    public static void setDialogLayout(@Nullable Dialog dialog, boolean isFullscreen) {
        if (!isSupported()) {
            return;
        }
        StatusBarUtil.setDialogStatusBarLightMode(dialog, isFullscreen);
    }

    public static void setDialogColor(@Nullable Dialog dialog, @ColorInt int color, boolean isDark) {
        if (!isSupported()) {
            return;
        }
        StatusBarUtil.setDialogStatusBarColor(dialog, color,isDark);
    }
    /**
     * 设置 View 的状态栏占位或适配，不支持时不做处理
     *
     * @param view           目标 view
     * @param context        context 对象
     */
    public static void setViewLayout(@Nullable View view, Context context, boolean isNeedPlace, boolean isUsingNOTCH) {
        // isNeedPlace and isUsingNOTCH are passed through unchanged; StatusBarUtil decides how
        // they are applied.
        if (!isSupported()) {
            return;
        }
        StatusBarUtil.addStatusBarPlaceholderOrFit(context, view, isNeedPlace, isUsingNOTCH);
    }
}
