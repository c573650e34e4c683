/*
 * Singleton uncaught-exception handler that flags a crash in settings, logs the throwable, then
 * passes it on to the default handler captured when the instance was built.
 */
package com.netease.cc.utils;

import com.netease.cc.common.log.Log;
import com.netease.ccgroomsdk.config.AppSettings;

/**
 * @description: 捕获程序崩溃并记录日志，再交给默认处理器
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashHandler instance;

    private CrashHandler() {
        // Read before this instance can have been installed, so chaining to it does not loop back
        // here.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        instance = this;
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        AppSettings.setCrashLogFlag(true);
        Log.exception("ERROR", e, true);

        // With no earlier handler, the exception is only flagged and logged here.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }

    }

}
