/*
 * Stand-in for the platform SDK's utility class (ntunisdk): logging and a device id that stays
 * the same for the whole process.
 */
package com.netease.ntunisdk.base;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class UniSdkUtils {
    private static final String UDID = UUID.randomUUID().toString().replace("-", "");

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static String getDeviceUDID(Context context) {
        return UDID;
    }
}
