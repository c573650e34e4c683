package com.brivono;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

public final class LogUploadUtil {
    public static final String keyName = "k";
    public static final String logDirSegment = "/a/";
    public static final String mainLogKey = "f";
    public static final String pendingKey = "e";
    static final String cachedLogKey = "b";
    static final String cachedStateKey = "d";
    static final String cachedTimeKey = "c";
    private static long lastUploadTime = 0L;

    /**
     * All preferences share the "AMSKLG_CFG" file in private mode. A missing key returns an empty
     * string.
     */
    public static String getPreference(Context context, String key) {
        return context.getSharedPreferences("AMSKLG_CFG", 0).getString(key, "");
    }

    // Runs at most once per minute
    public static void uploadLogsThrottled(Context context) {
        try {
            if (System.currentTimeMillis() - lastUploadTime < 60000L) {
                return;
            }
            lastUploadTime = System.currentTimeMillis();
            ExecutorService executor = ThreadPool.getExecutor();
            // With no executor, or a shut-down one, nothing runs, but the throttle window still
            // starts.
            if ((executor != null) && (!executor.isShutdown())) {
                executor.submit(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // The upload steps run in a fixed order on one worker. An exception
                            // stops the remaining steps.
                            LogUploadTasks.uploadCachedLogs(context);
                            LogUploadTasks.uploadMainLogs(context);
                            LogUploadTasks.uploadPendingLogs(context);
                            UploadManager.scheduleStaticUpdate(context);
                            CacheManager.uploadOldCache(context);
                            return;
                        } catch (RejectedExecutionException rejected) {
                            return;
                        } catch (Throwable t) {
                            ThreadPool.reportError(t, "Lg", "proL");
                        }
                    }
                });
            }
            return;
        } catch (Throwable t) {
            ThreadPool.reportError(t, "Lg", "proL");
        }
    }

    @TargetApi(9)
    public static void putPreference(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("AMSKLG_CFG", 0).edit();
        editor.putString(key, value);
        editor.apply();
    }

    // A trace that passes through an uncaughtException frame is never attributed to the given prefixes
    static boolean isSdkCrash(String[] prefixes, String stackTrace) {
        if ((prefixes != null) && (stackTrace != null)) {
            try {
                String[] lines = stackTrace.split("\n");
                int count = lines.length;
                int i = 0;
                while (i < count) {
                    String line = lines[i].trim();
                    // Only frames starting with "at " count, so message and "Caused by" lines are
                    // ignored.
                    if ((!TextUtils.isEmpty(line)) && (line.startsWith("at ")) && (line.contains("uncaughtException"))) {
                        return false;
                    }
                    i += 1;
                }
                for (String line : lines) {
                    if (isSdkStackLine(prefixes, line.trim())) {
                        return true;
                    }
                }
                return false;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return false;
    }

    /**
     * A frame matches when it contains a prefix followed by a dot and ends with ")".
     */
    static boolean isSdkStackLine(String[] prefixes, String line) {
        if ((prefixes != null) && (line != null)) {
            try {
                for (String prefix : prefixes) {
                    line = line.trim();
                    if ((line.startsWith("at ")) && (line.contains(prefix + ".")) && (line.endsWith(")")) && (!line.contains("uncaughtException"))) {
                        return true;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return false;
    }

    static List<LogEntry> loadLogs(Context context) {
        List<LogEntry> logs = null;
        try {
            // Locks on the main Looper, so concurrent loaders never overlap.
            synchronized (Looper.getMainLooper()) {
                logs = new LogLoader(context, false).load();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Returns null if loading throws.
        return logs;
    }

    public static void removePreference(Context context, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences("AMSKLG_CFG", 0).edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * Files live under the app's files directory in the "/a/" subdirectory, matching
     * logDirSegment.
     */
    public static String getLogFilePath(Context context, String fileName) {
        return context.getFilesDir().getAbsolutePath() + "/a/" + fileName;
    }
}
