package com.brivono;

import android.util.Log;

/**
 * Writes the SDK's caught errors to the log under the place they were caught.
 */
public final class ErrorLogger {

    public static void log(Throwable throwable, String className, String methodName) {
        Log.w("brivono", className + "." + methodName, throwable);
    }
}
