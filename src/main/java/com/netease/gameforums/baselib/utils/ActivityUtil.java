/*
 * Helpers around Activity objects: getActivity unwraps a Context chain to reach its Activity,
 * isActivityAlive reports whether an Activity is neither finishing nor destroyed, and
 * isActivityExists asks the package manager whether a named component resolves. The methods share
 * no state and can be called in any order.
 */
package com.netease.gameforums.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;

import app.AppContext;

/**
 * Activity utils
 *
 */
public class ActivityUtil {
    
    /**
     * 通过向上遍历 ContextWrapper 来查找 Activity
     *
     * @param context 不为空
     * @return 找到的 Activity，找不到时为 null
     */
    public static Activity getActivity(@NonNull Context context) {
        // Fast path for a Context that already is an Activity; the loop below would also catch it.
        if (context instanceof Activity) {
            return (Activity) context;
        }
        int nestCount = 0;
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // Caps the walk: the starting context counts as nesting 0, so at most 16 unwraps
            // happen and 17 contexts are checked before giving up with null.
            if (nestCount > 15) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
            nestCount++;
        }
        return null;
    }
    
    /**
     * 判断 Activity 是否仍存活
     *
     * @param activity 检测的
     */
    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }
        // Activity.isDestroyed exists only from API 17, so older devices can check isFinishing
        // alone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !activity.isFinishing();
        }
        return !activity.isFinishing() && !activity.isDestroyed();
    }
    
    /**
     * Activity存在判读
     *
     * @param packageName 包名
     * @param className   类名
     */
    public static boolean isActivityExists(@NonNull String packageName, @NonNull String className) {
        final Intent intent = new Intent();
        intent.setClassName(packageName, className);
        // All three lookups must succeed; with flags 0 and short-circuiting, a null from the first
        // stops the later queries.
        return AppContext.getAppContext().getPackageManager().resolveActivity(intent, 0) != null &&
                intent.resolveActivity(AppContext.getAppContext().getPackageManager()) != null &&
                AppContext.getAppContext().getPackageManager().queryIntentActivities(intent, 0).size() != 0;
    }


}
