/*
 * Static logging front end; every level helper funnels into log. When nativeEnabled is set, log
 * hands the entry straight to NativeLogWriter and skips all other checks. Otherwise, if enabled,
 * it resolves a tag, prints to logcat when logcatEnabled is set, and writes to file when the entry
 * is forced or reaches fileMinLevel. File writes get their path from a lazily created
 * LogFileTarget built from logDir and fileName, and go through LogDispatcher, whose executor
 * setEnabled installs.
 */
package com.netease.cc.common.log;

import android.text.TextUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class Log {

    /**
     * 默认的log tag
     */
    public static String defaultTag = "";

    /**
     * Gates only the non-native path; native writes ignore it.
     */
    protected static boolean enabled = true;
    protected static boolean logcatEnabled = true;
    /**
     * -1 sits below every LEVEL value (2 to 7), so until setFileMinLevel is called every entry
     * also goes to the file.
     */
    private static int fileMinLevel = -1;
    /**
     * Created by the first file write, then reconfigured on each later one.
     */
    private static LogFileTarget fileTarget;
    private static String logDir;
    private static String fileName;

    private static boolean nativeEnabled = false;

    private static ThreadFactory threadFactory;

    /**
     * A shared empty array handed to the native writer, so each call avoids allocating one.
     */
    private final static Object emptyArgs[] = new Object[0];

    /**
     * 日志输出总入口
     */
    public static void log(LEVEL level, final String tag, final String msg, final Throwable tr, boolean forced) {
        if (nativeEnabled) {
            int cLevel = level.level;
            // Forced entries are raised to at least fileMinLevel. With fileMinLevel 4, a forced
            // DEBUG (3) goes out as 4, while an unforced one keeps 3.
            if (forced) {
                if (cLevel < fileMinLevel) {
                    cLevel = fileMinLevel;
                }
                NativeLogWriter.log(cLevel, 5, tag, tr, msg, emptyArgs);
            } else {
                NativeLogWriter.log(cLevel, 5, tag, tr, msg, emptyArgs);
            }
            return;
        }

        if (!enabled) {
            return;
        }
        String mTag = resolveTag(tag);

        if (logcatEnabled) {
            printLogcat(level, mTag, msg, tr);
        }
        // forced bypasses the threshold. With fileMinLevel 5, a forced INFO entry is written but
        // an unforced one is not. Logcat output ignores the threshold entirely.
        if (forced || level.level >= fileMinLevel) {
            writeNative(level, mTag, msg, tr);
        }
    }

    public static void setNativeEnabled(boolean enabled) {
        nativeEnabled = enabled;
    }

    /**
     * Read on the next file write, since writeNative reapplies logDir and fileName every time.
     */
    public static void setLogDir(String logDir) {
        Log.logDir = logDir;

        android.util.Log.d("Log", "setLogDir = " + logDir);
    }

    public static void setFileName(String fileName) {
        Log.fileName = fileName;

        android.util.Log.d("Log", "setFileName = " + fileName);
    }

    /**
     * Precedence is the explicit tag, then defaultTag, then the class name at stack index 3. A
     * stack shorter than four frames yields null, which then goes to logcat and the file as the
     * tag.
     */
    private static String resolveTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            return tag;
        }
        if (!TextUtils.isEmpty(Log.defaultTag)) {
            return Log.defaultTag;
        }

        // 未指定tag时，使用调用栈中的类名作为tag
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        if (stackTraceElements.length >= 4) {
            return stackTraceElements[3].getClassName();
        }
        return null;
    }

    private static void writeNative(LEVEL level, final String tag, final String msg, final Throwable tr) {
        if (fileTarget == null) {
            // configure skips the empty extension, so the file keeps the ".log" default. fileName
            // acts as the name prefix, e.g. "app" gives app_<date stamp>.log under logDir.
            fileTarget = new LogFileTarget.DirectoryLogFile(logDir, fileName, "");
        } else {
            // A null or empty logDir or fileName leaves the previous value in place. A new
            // directory forces a new file on this call.
            fileTarget.configure(logDir, fileName, "");
        }

        // The path is null when no directory has been configured, and it is passed on as is.
        LogDispatcher.writeLog(fileTarget.getLogFilePath(), level, tag, msg, tr);
    }

    /**
     * 按照等级在logcat中输出日志
     *
     * @param level 日志等级
     * @param tag   日志标签
     * @param msg   日志内容
     * @param tr    异常
     */
    protected static void printLogcat(LEVEL level, final String tag, final String msg, final Throwable tr) {
        // ASSERT and WARN switch to the throwable-only overload when msg is empty. The other
        // levels pass msg as given.
        switch (level) {
            case ASSERT:
                if (tr == null) {
                    android.util.Log.wtf(tag, msg);
                } else {
                    if (!TextUtils.isEmpty(msg)) {
                        android.util.Log.wtf(tag, msg, tr);
                    } else {
                        android.util.Log.wtf(tag, tr);
                    }
                }
                break;
            case DEBUG:
                if (tr == null) {
                    android.util.Log.d(tag, msg);
                } else {
                    android.util.Log.d(tag, msg, tr);
                }
                break;
            case ERROR:
                if (tr == null) {
                    android.util.Log.e(tag, msg);
                } else {
                    android.util.Log.e(tag, msg, tr);
                }
                break;
            case INFO:
                if (tr == null) {
                    android.util.Log.i(tag, msg);
                } else {
                    android.util.Log.i(tag, msg, tr);
                }
                break;
            case VERBOSE:
                if (tr == null) {
                    android.util.Log.v(tag, msg);
                } else {
                    android.util.Log.v(tag, msg, tr);
                }
                break;
            case WARN:
                if (tr == null) {
                    android.util.Log.w(tag, msg);
                } else {
                    if (!TextUtils.isEmpty(msg)) {
                        android.util.Log.w(tag, msg, tr);
                    } else {
                        android.util.Log.w(tag, tr);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The executor is installed only by the first call that finds none. A single-thread executor
     * runs submitted tasks one at a time in order. setThreadFactory only has an effect if called
     * before that first call.
     */
    public static void setEnabled(boolean enable) {
        Log.enabled = enable;
        if (LogDispatcher.getExecutor() == null) {
            LogDispatcher.setExecutor(threadFactory != null
                    ? Executors.newSingleThreadExecutor(threadFactory)
                    : Executors.newSingleThreadExecutor());
        }
    }

    public static void setFileMinLevel(int level) {
        Log.fileMinLevel = level;

        android.util.Log.d("Log", "setLogToFileMinLevel = " + level);
    }
    public static void setThreadFactory(ThreadFactory threadFactory) {
        Log.threadFactory = threadFactory;
    }

    public static void verbose(String tag, String msg) {
        log(LEVEL.VERBOSE, tag, msg, null, false);
    }

    public static void verbose(String tag, String msg, boolean forced) {
        log(LEVEL.VERBOSE, tag, msg, null, forced);
    }

    public static void verbose(String tag, String msg, Throwable tr, boolean forced) {
        log(LEVEL.VERBOSE, tag, msg, tr, forced);
    }

    public static void debug(String tag, String msg) {
        log(LEVEL.DEBUG, tag, msg, null, false);
    }

    public static void debug(String tag, String msg, boolean forced) {
        log(LEVEL.DEBUG, tag, msg, null, forced);
    }

    public static void debug(String tag, String msg, Throwable tr, boolean forced) {
        log(LEVEL.DEBUG, tag, msg, tr, forced);
    }

    /**
     * The tag-less overloads pass null, so resolveTag falls back to defaultTag or the
     * stack-derived name.
     */
    public static void debug(String msg, Throwable tr, boolean forced) {
        debug(null, msg, tr, forced);
    }

    public static void info(String tag, String msg) {
        log(LEVEL.INFO, tag, msg, null, false);
    }

    public static void info(String tag, String msg, boolean forced) {
        log(LEVEL.INFO, tag, msg, null, forced);
    }

    public static void warn(String tag, String msg) {
        log(LEVEL.WARN, tag, msg, null, false);
    }

    public static void warn(String tag, String msg, boolean forced) {
        log(LEVEL.WARN, tag, msg, null, forced);
    }

    public static void warn(String tag, String msg, Throwable tr, boolean forced) {
        log(LEVEL.WARN, tag, msg, tr, forced);
    }

    public static void warn(String msg, Throwable tr, boolean forced) {
        warn(null, msg, tr, forced);
    }

    public static void error(String tag, String msg) {
        log(LEVEL.ERROR, tag, msg, null, false);
    }

    public static void error(String tag, String msg, boolean forced) {
        log(LEVEL.ERROR, tag, msg, null, forced);
    }

    public static void error(String tag, String msg, Throwable tr, boolean forced) {
        log(LEVEL.ERROR, tag, msg, tr, forced);
    }

    public static void error(String msg, boolean forced) {
        error(null, msg, null, forced);
    }

    public static void error(String msg, Throwable tr, boolean forced) {
        error(null, msg, tr, forced);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String tag, String msg, boolean forced) {
        debug(tag, msg, forced);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void i(String tag, String msg, boolean forced) {
        info(tag, msg, forced);
    }

    /**
     * notice is an alias for INFO, not a separate level.
     */
    public static void notice(String tag, String msg, boolean forced) {
        info(tag, msg, forced);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, String msg, boolean forced) {
        error(tag, msg, forced);
    }

    public static void e(String tag, String msg, Throwable tr, boolean forced) {
        error(tag, msg, tr, forced);
    }

    public static void warnWithException(String tag, String msg, Throwable tr, boolean forced) {
        warn(tag, msg, tr, forced);
    }

    public static void exception(String tag, String msg, Throwable tr, boolean forced) {
        error(tag, msg, tr, forced);
    }

    /**
     * The message is String.valueOf(tr): the throwable's toString, or "null" when tr is null.
     */
    public static void exception(String tag, Throwable tr, boolean forced) {
        error(tag, String.valueOf(tr), tr, forced);
    }

    public static void printException(String tag, Throwable tr, boolean forced) {
        exception(tag, tr, forced);
    }

    /**
     * 日志等级
     */
    public enum LEVEL {
        /**
         * The numbers equal android.util.Log's priority constants (VERBOSE 2 to ASSERT 7), so
         * getLevel values can stand in for them, as CompositeLogPrinter's default minLevel does.
         */
        VERBOSE(2, "V"), DEBUG(3, "D"), INFO(4, "I"), WARN(5, "W"), ERROR(6, "E"), ASSERT(7, "A");

        public final String levelString;
        public final int    level;

        LEVEL(int level, String ls) {
            this.level = level;
            levelString = ls;
        }

        public int getLevel() {
            return level;
        }
    }

}
