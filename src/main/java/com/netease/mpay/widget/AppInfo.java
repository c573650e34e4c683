package com.netease.mpay.widget;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import com.netease.mpay.Logger;

/** Facts about the host app and the device that requests and reports carry. */
public class AppInfo {
    /** Whether the device runs a system the SDK's channels support. */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= 14;
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            Logger.logException(e);
            return "";
        }
    }

    public static String getInfo(Context context) {
        return getAppVersion(context);
    }

    public static String create(Context context) {
        return getAppVersion(context);
    }

    public static String getAppId(Context context) {
        return getAppVersion(context);
    }

    /** The host app's package name. */
    public static String getIdentifier(Context context) {
        return context.getPackageName();
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
