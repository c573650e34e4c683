/*
 * Reads device, OS, app-package, screen and telephony facts, mostly as stateless static lookups.
 * Two pieces of state persist: the external-storage state cached on first query, and a random
 * device id kept in a multi-process preferences file opened through the SDK's global context.
 * getDeviceId reads that id from preferences, falls back to a synchronized re-check, and generates
 * and stores a new one only when the file has none. Several lookups fall back to fixed values (1,
 * "N/A", "", 0, 3, "zs_yys", -1, null) instead of throwing on the failures they catch.
 */
package com.netease.cc.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.netease.cc.common.log.Log;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;
import java.util.regex.Pattern;

public class DeviceInfo {

    /**
     * Counts CPU entries under the sysfs cpu directory by their names.
     */
    public static int getCpuCount() {
        try {
            return new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    // The pattern takes exactly one digit, so only cpu0 to cpu9 are counted;
                    // entries like cpufreq or cpuidle are skipped.
                    if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                        return true;
                    }
                    return false;
                }
            }).length;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null listing from listFiles, reports a single CPU.
            return 1;
        }
    }

    private static String cachedExternalStorageState;
    // Only query Environment#getExternalStorageState() once
    public static boolean isExternalStorageMounted() {
        // Only the first state is kept, so a later mount or unmount is not reflected by this
        // method.
        if (cachedExternalStorageState == null) {
            cachedExternalStorageState = Environment.getExternalStorageState();
        }
        return Environment.MEDIA_MOUNTED.equals(cachedExternalStorageState);
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getManufacturerAndModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * Prefixes the stored device UUID with "3"; for a 15-character generated UUID this yields a
     * 16-character id.
     */
    public static String getDeviceId() {
        return "3" + getDeviceUuid();
    }

    public static int getScreenHeight(Context context) {
        WindowManager windowService = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowService.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Runs cat on cpu0's max-frequency file and reads its output in 24-byte chunks.
     */
    public static String getCpuMaxFreq() {
        String freq = "";
        InputStream is = null;
        try {
            ProcessBuilder pb = new ProcessBuilder(new String[] { "/system/bin/cat",
                    "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" });
            Process process = pb.start();
            is = process.getInputStream();
            byte[] b = new byte[24];
            while (is.read(b) != -1) {
                freq = freq + new String(b);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failure to start the process or read its output gives "N/A" instead of a number.
            freq = "N/A";
        } finally {
            IOUtils.close(is);
        }
        // trim strips surrounding whitespace such as the file's trailing newline.
        return freq.trim();
    }

    public static boolean isHuawei() {
        return isManufacturer("huawei");
    }

    public static boolean isOppo() {
        return isManufacturer("oppo");
    }

    /**
     * Case-insensitive substring test on the manufacturer, so "HUAWEI" matches "huawei"; any
     * exception is logged and treated as no match.
     */
    private static boolean isManufacturer(String keyword) {
        try {
            return Build.MANUFACTURER.toLowerCase().contains(keyword);
        } catch (Exception e) {
            Log.warn("DeviceInfo", e, true);
            return false;
        }
    }

    public static boolean isXiaomi() {
        return isManufacturer("xiaomi");
    }

    public static boolean isVivo() {
        return isManufacturer("vivo");
    }

    /**
     * 获取或随机生成设备码
     */
    private static String getDeviceUuid() {
        // Fast path reads the stored id without locking; only an empty or missing value goes to
        // the synchronized path.
        String deviceId = "";
        SharedPreferences prefs = getSdkPreferences("com.netease.ccgroomsdk.push");
        deviceId = prefs.getString("device_UUID", "");
        if (StringUtils.isEmptyOrNull(deviceId)) {
            deviceId = getOrCreateDeviceUuid();
        }

        return deviceId;
    }

    /**
     * Re-reads the preference under the class lock, so two threads that both missed the fast path
     * end up with one stored id rather than two different ones.
     */
    @SuppressLint("ApplySharedPref")
    private synchronized static String getOrCreateDeviceUuid() {
        SharedPreferences sharedPrefs = getSdkPreferences("com.netease.ccgroomsdk.push");
        String randomUUID = sharedPrefs.getString("device_UUID", "");

        if (StringUtils.isNotEmpty(randomUUID)) {
            return randomUUID;
        } else {
            randomUUID = generateRandomUuid();
            Log.debug("TAG_DEVICE_INFO", "generateDeviceRandomUUID   randomUUID: " + randomUUID);
            // commit writes synchronously, so the id is on disk before it is returned and later
            // reads see it.
            sharedPrefs.edit().putString("device_UUID", randomUUID).commit();
        }
        return randomUUID;
    }

    /**
     * A random UUID string is 36 characters; removing the four hyphens leaves 32 hex digits, of
     * which the first 15 are kept.
     */
    private static String generateRandomUuid() {
        String uuidStr = UUID.randomUUID().toString();
        String randomUUID = uuidStr.replace("-", "").substring(0, 15);
        Log.debug("TAG_DEVICE_INFO", "uuidStr: " + uuidStr + "  randomUUID: " + randomUUID);
        return randomUUID;
    }

    /**
     * Returns "" when the package lookup fails or the package has no version name.
     */
    public static String getVersionName(Context context) {
        String packageVersionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            packageVersionName = packageInfo.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageVersionName != null ? packageVersionName : "";
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    public static int getVersionCode(Context context) {
        int packageVersionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            packageVersionCode = packageInfo.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageVersionCode;
    }

    public static boolean isPortraitOrientation(int orientation) {
        return orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    public static boolean isLandscapeOrientation(int orientation) {
        return orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    /**
     * Compares the current display metrics; a square display is neither portrait here nor
     * landscape below.
     */
    public static boolean isPortrait(Context context) {
        if (context == null) {
            Log.warn("TAG_DEVICE_INFO", "isPortraitOrientation(ctx) ctx is null !");
            return false;
        }

        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        return outMetrics.heightPixels > outMetrics.widthPixels;
    }

    public static boolean isLandscape(Context context) {
        if (context == null) {
            Log.warn("TAG_DEVICE_INFO", "isLandscapeOrientation(ctx) ctx is null !");
            return false;
        }

        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        return outMetrics.widthPixels > outMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        WindowManager windowService = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowService.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * A null context counts as destroyed, while a non-Activity context always counts as alive.
     */
    public static boolean isActivityDestroyed(Context context) {
        if (context == null) {
            return true;
        }

        Activity activity;
        if (context instanceof Activity) {
            activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 根据 IMSI 前缀返回运营商类型，无法判断时返回 3
     */
    public static int getOperatorType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return 3;
        }
        String IMSI = telephonyManager.getSubscriberId();
        int operatorType = 3;
        // Prefixes 46000, 46002 and 46007 map to 0, 46003 to 1 and 46001 to 2; a null, empty or
        // unmatched IMSI keeps 3.
        if (IMSI != null && !IMSI.equals("")) {
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002")
                    || IMSI.startsWith("46007")) {
                operatorType = 0;
            } else if (IMSI.startsWith("46003")) {
                operatorType = 1;
            } else if (IMSI.startsWith("46001")) {
                operatorType = 2;
            }
        }
        return operatorType;
    }

    /**
     * Falls back to "zs_yys" when lookup throws. If the metadata bundle exists but lacks the
     * key, the fallback is kept. A missing bundle throws and keeps the fallback.
     */
    public static String getSdkId(Context context) {
        String id = "zs_yys";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (ai != null) {
                Bundle bundle = ai.metaData;
                // String.valueOf converts non-string metadata, so an integer value 123 becomes
                // "123".
                Object value = bundle.get("CCGROOMSDK_ID");
                if (value != null) {
                    id = String.valueOf(value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Treats a visible window frame that starts below the top of the screen as a status bar
     * showing; a null activity gives false.
     */
    public static boolean hasStatusBarVisible(Activity activity) {
        if (activity == null) {
            return false;
        }
        Rect outRect = new Rect();
        //获得当前窗体   
        Window window = activity.getWindow();
        //获得当前窗体界面   
        View decorView = window.getDecorView();
        decorView.getWindowVisibleDisplayFrame(outRect);

        if (outRect.top > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the value part of the first line of /proc/cpuinfo, or null if the file cannot be
     * opened or read.
     */
    public static String getCpuInfoValue() {
        FileReader fileReader = null;
        BufferedReader reader = null;
        try {
            fileReader = new FileReader("/proc/cpuinfo");
            reader = new BufferedReader(fileReader);
            String line = reader.readLine();
            // Splits once on a colon followed by whitespace, so "Processor\t: AArch64 Processor"
            // yields "AArch64 Processor"; the key part keeps its trailing tab but is not used.
            String[] pairs = line.split(":\\s+", 2);
            return pairs[1];
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(fileReader);
            IOUtils.close(reader);
        }
        return null;
    }

    /**
     * -1 stands for no activity, kept apart from the real orientation constants.
     */
    public static int getRequestedOrientation(Activity activity) {
        return activity != null ? activity.getRequestedOrientation() : -1;
    }

    /**
     * Depends on CCGRoomSDKMgr.mContext being set before any device-id call; MODE_MULTI_PROCESS
     * lets other processes of the app read the same file.
     */
    private static SharedPreferences getSdkPreferences(String preferenceName) {
        return CCGRoomSDKMgr.mContext.getSharedPreferences(preferenceName, Context.MODE_MULTI_PROCESS);
    }
}
