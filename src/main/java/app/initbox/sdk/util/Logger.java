package app.initbox.sdk.util;

import android.util.Log;

import app.initbox.InitBoxConfig;

/** Init-box log lines, written only while InitBoxConfig's logging is on. */
public final class Logger {

    public static void d(String tag, String msg) {
        if (InitBoxConfig.isLogging()) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (InitBoxConfig.isLogging()) {
            Log.e(tag, msg);
        }
    }
}
