/*
 * Static front end for logging: each helper maps to an Android priority number (3 debug, 4 info, 5
 * warn, 6 error), fills in a tag when none is given, and hands the call to the current
 * LogPrinterDispatcher. The dispatcher starts with only a LogcatPrinter. open or setDispatcher
 * replace it for all later calls, and close only flushes.
 */
package com.netease.cc.common.log;

import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * 现阶段支持2中类型输出
 * 1.在原有 cc_log 的输出方式，输出到 logcat
 * 2. 新增 输出到 c++ log 方式
 */
public class NativeLogWriter {


    private static LogPrinterDispatcher dispatcher = new LogPrinterDispatcher.DispatcherBuilder()
            .addWriter(new LogcatPrinter())
            .build();

    static void log(int level, @Nullable String tag, @Nullable Throwable tr, @Nullable String msg, @Nullable Object... args) {
        // Index 5 counts down from the top of the current stack, past the stack-walk frames,
        // resolveTag, this method and one public helper such as info; callers using the stackDeep
        // overload pick their own index.
        dispatcher.dispatch(level,resolveTag(tag,5),tr,msg,args);
    }

    static void log(int level,@Nullable String tag, @Nullable String msg, @Nullable Object... args) {
        dispatcher.dispatch(level,resolveTag(tag,5), null, msg, args);
    }

    static void log(int level, int stackDeep ,@Nullable String tag, @Nullable Throwable tr, @Nullable String msg, @Nullable Object... args) {
        dispatcher.dispatch(level,resolveTag(tag,stackDeep),tr,msg,args);
    }

    private static String resolveTag(String tag, int stackDeep) {
        String preEnv = tag;
        // A non-empty tag is returned as is, which skips the stack walk.
        if (!TextUtils.isEmpty(preEnv)) {
            return preEnv;
        }
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        // With stackDeep 5, a stack of 5 or fewer frames has no index 5, so the fixed tag "tag" is
        // used.
        return trace.length > stackDeep ? trace[stackDeep].getClassName() : "tag";
    }

    public static void info(String tag, String msg, Object... args) {
        log(4, tag, msg, args);
    }

    public static void info(String tag, String msg) {
        log(4, tag, msg, new Object[0]);
    }

    public static void debug(String tag, String msg) {
        log(3, tag, msg, new Object[0]);
    }

    public static void warn(String tag, String msg, Throwable t,Object... args) {
        log(5,tag,t,msg,args);
    }

    public static void warn(String tag, String msg) {
        log(5, tag, msg, new Object[0]);
    }

    public static void warn(String tag, String msg, Object... args) {
        log(5,tag,msg,args);
    }

    public static void warn(String tag, Throwable t) {
        // Logs only the throwable, with an empty message.
        log(5, tag, t, "", new Object[0]);
    }

    public static void warn(String msg,Throwable t, Object... args) {
        // A null tag makes resolveTag take the calling class name from the stack.
        log(5, null, t, msg, args);
    }

    public static void error(String tag, Throwable t) {
        log(6, tag, t, "", new Object[0]);
    }

    public static void error(String tag, String msg, Throwable t, Object... args) {
        log(6,tag,t,msg,args);
    }

    public static void error(String tag, String msg, Object... args) {
        log(6,tag,msg,args);

    }

    public static void error(String tag, String msg) {
        log(6, tag, msg, new Object[0]);
    }

    public static void debug(String tag, String msg, Object... args) {
        log(3, tag, msg, args);
    }

    /**
     * Sends every entry from now on to the config's printer.
     */
    public static void open(LogConfig config) {
        // The new dispatcher holds only config.printer, so the default LogcatPrinter no longer
        // receives entries unless it is that printer.
        setDispatcher(new LogPrinterDispatcher.DispatcherBuilder().addWriter(config.printer).build());
    }

    public static void close() {
        // Only flushes; the current dispatcher stays in place and keeps receiving entries.
        flush();
    }

    public static void setDispatcher(LogPrinterDispatcher dispatcher) {
        NativeLogWriter.dispatcher = dispatcher;
    }

    public static void flush() {
        // Skips the flush when setDispatcher was given null.
        if (dispatcher != null) {
            dispatcher.flush();
        }
    }
}
