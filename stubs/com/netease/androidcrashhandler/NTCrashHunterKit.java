/*
 * Stand-in for the crash-reporting SDK (its report server cannot be reached here). Once started it
 * logs an uncaught crash with the parameters set, then hands the crash on to the previous handler.
 */
package com.netease.androidcrashhandler;

import android.app.Application;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class NTCrashHunterKit {
    private static final NTCrashHunterKit INSTANCE = new NTCrashHunterKit();
    private final Map<String, String> params = new LinkedHashMap<>();

    public static NTCrashHunterKit sharedKit() {
        return INSTANCE;
    }

    public void init(Application application) {
    }

    public synchronized void setParam(String key, String value) {
        params.put(key, value);
    }

    public void setBranch(String branch) {
        setParam("branch", branch);
    }

    public void startHuntingCrash() {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            synchronized (this) {
                Log.e("CrashHunter", "crash " + params, error);
            }
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }
}
