package com.netease.epay.brick.guard;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "epayguard";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
