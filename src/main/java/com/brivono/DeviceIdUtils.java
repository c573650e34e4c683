package com.brivono;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

/**
 * The API key and the app identity the SDK signs and reports with.
 */
public final class DeviceIdUtils {
    private static String key;
    private static String deviceId;

    /**
     * Keeps the API key that the host bound the service with.
     */
    public static void saveId(Context context, String apiKey) {
        key = apiKey;
        SharedPreferences.Editor editor = SharedPrefsUtil.getEditor(context, "pref");
        SharedPrefsUtil.putString(editor, "key", apiKey);
        SharedPrefsUtil.commit(editor);
    }

    public static String getKey(Context context) {
        if (TextUtils.isEmpty(key) && context != null) {
            key = SharedPrefsUtil.getString(context, "pref", "key", "");
        }
        return key == null ? "" : key;
    }

    public static void setDeviceId(String id) {
        deviceId = id;
    }

    /**
     * True once the host handed over its own device id.
     */
    public static boolean isFlagEnabled() {
        return !TextUtils.isEmpty(deviceId);
    }

    /**
     * 32 characters made from the app and its key: the AES key of the SDK's local files.
     */
    public static String getKeyString(Context context) {
        return Md5Utils.md5(getPackageName(context) + ":" + getKey(context));
    }

    /**
     * What the request signature starts with.
     */
    public static String getSignKey(Context context) {
        return getPackageName(context);
    }

    public static String getMacAddress(Context context) {
        return DeviceInfo.getWifiMac(context);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Throwable e) {
            return null;
        }
    }

    public static String getAppName(Context context) {
        try {
            return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }
}
