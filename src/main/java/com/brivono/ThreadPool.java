package com.brivono;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONObject;

/**
 * The SDK's one worker pool, and the reports that go through it.
 */
public final class ThreadPool {
    private static ExecutorService executor;

    public static synchronized ExecutorService getExecutor() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(2, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "brivono-pool");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return executor;
    }

    public static void logError(Throwable throwable, String className, String methodName) {
        ErrorLogger.log(throwable, className, methodName);
    }

    public static void reportError(Throwable throwable, String className, String methodName) {
        ErrorReporter.report(throwable, className, methodName);
    }

    /**
     * Keeps the SDK's log entry (its name, version and whether its errors are collected) where
     * LogLoader finds it.
     */
    public static void post(Context context, LogEntry entry) {
        LogUploadUtil.putPreference(context, "sdk_" + entry.getSdkName(), entry.toJson());
    }

    /**
     * Reports an answer of the key server that refused the key.
     */
    public static void reportAuthResult(LogEntry entry, String path, String info, String gsid, String csid, String infocode) {
        try {
            JSONObject body = new JSONObject();
            body.put("amap_sdk_auth_fail", "1");
            body.put("amap_sdk_auth_fail_type", info);
            body.put("amap_sdk_name", entry.getSdkName());
            body.put("amap_sdk_version", entry.getSdkVersion());
            body.put("url", path);
            body.put("gsid", gsid);
            body.put("csid", csid);
            body.put("infocode", infocode);
            ErrorReporter.report(ErrorReporter.context, "O001", body);
        } catch (Throwable e) {
            logError(e, "ThreadPool", "reportAuthResult");
        }
    }

    public static void reportAuthException(LogEntry entry, String path, AuthException exception) {
        ErrorLogger.log(exception, entry.getSdkName(), path);
    }
}
