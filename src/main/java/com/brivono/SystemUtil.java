package com.brivono;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

/**
 * Clock, device and network checks of the SDK.
 */
public final class SystemUtil {

    /**
     * Milliseconds since boot, the clock of scans.
     */
    public static long now() {
        return SystemClock.elapsedRealtime();
    }

    public static long elapsedTime() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Wall-clock milliseconds.
     */
    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * A BSSID that names an access point: not empty and not one of the all-zero placeholders.
     */
    public static boolean isValidBssid(String bssid) {
        return !TextUtils.isEmpty(bssid) && !bssid.matches("0[02](:00){5}");
    }

    public static boolean isSameDate(long first, long second) {
        return AuthUtil.formatTime(first, "yyyyMMdd").equals(AuthUtil.formatTime(second, "yyyyMMdd"));
    }

    public static boolean isSameDay(long first, long second) {
        return isSameDate(first, second);
    }

    public static boolean isWifiEnabled(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) getSystemService(context, Context.WIFI_SERVICE);
            return wifiManager != null && wifiManager.isWifiEnabled();
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static Object getSystemService(Context context, String name) {
        return context == null ? null : context.getApplicationContext().getSystemService(name);
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getNetworkType(NetworkInfo info) {
        return info == null ? -1 : info.getType();
    }
}
