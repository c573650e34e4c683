package com.netease.mpay;

import android.util.Log;

import java.util.Arrays;

/** The SDK's log: every entry goes to logcat under one tag. */
public final class Logger {
    private static final String TAG = "NeteaseMpay";

    private Logger() {
    }

    public static void log(Object... values) {
        Log.i(TAG, join(values));
    }

    public static void debug(Object... values) {
        Log.d(TAG, join(values));
    }

    public static void trace(String message) {
        Log.v(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void logException(Throwable t) {
        Log.w(TAG, String.valueOf(t), t);
    }

    public static void logValue(String name, Object value) {
        Log.d(TAG, name + ": " + value);
    }

    public static void logValues(String name, Object[] values) {
        Log.d(TAG, name + ": " + Arrays.deepToString(values));
    }

    private static String join(Object[] values) {
        StringBuilder text = new StringBuilder();
        for (Object value : values) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(value);
        }
        return text.toString();
    }
}
