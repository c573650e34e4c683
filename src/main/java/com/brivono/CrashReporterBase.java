package com.brivono;

import android.content.Context;

public class CrashReporterBase {
    protected static CrashReporterBase instance;
    protected Thread.UncaughtExceptionHandler defaultHandler;
    protected boolean enabled = true;

    /**
     * Does nothing until an instance has been assigned. Type 1 is passed through to handleError.
     */
    public static void report(Throwable throwable, String className, String methodName) {
        CrashReporterBase reporter = instance;
        if (reporter != null) {
            reporter.handleError(throwable, 1, className, methodName);
        }
    }

    /**
     * The base class throws on every hook, so a subclass must override any hook it uses.
     */
    protected void setup() {
        throw null;
    }

    protected void start(Context context, LogEntry entry, boolean flag) {
        throw null;
    }

    protected void report(LogEntry entry, String tag, String message) {
        throw null;
    }

    protected void handleError(Throwable throwable, int type, String className, String methodName) {
        throw null;
    }
}
