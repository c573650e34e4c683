package com.netease.epay.sdk.base.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.netease.epay.sdk.base.core.BaseConstants;

public class AppUtils {

    public static boolean isEpayApp(Context context) {
        return context != null && BaseConstants.EPAY_APP_PKG_NAME.equals(context.getPackageName());
    }

    public static boolean isPackageInstalled(String pkg, Context context) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getAppVersionCode(String pkg, Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(pkg, 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void openOuterApp(Activity activity, String uri) {
        startUnSafeIntentActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    /**
     * Starts an intent no app may handle; a missing handler is only logged.
     */
    public static void startUnSafeIntentActivity(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e("no activity for " + intent);
        }
    }
}
