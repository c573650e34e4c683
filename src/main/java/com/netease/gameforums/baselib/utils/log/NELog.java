package com.netease.gameforums.baselib.utils.log;

import android.util.Log;

/**
 * 日志工具：首个参数为字符串且后面还有参数时作为 tag，其余参数以空格拼接
 */
public class NELog {
    public static boolean LOG_ENABLE = true;
    private static final String TAG = "NELog";
    private static Class<?> traceClass;

    public enum LogMethod {
        e(Log.ERROR, 1), w(Log.WARN, 2), i(Log.INFO, 3), d(Log.DEBUG, 4), v(Log.VERBOSE, 5);

        final int priority;
        public final int level;

        LogMethod(int priority, int level) {
            this.priority = priority;
            this.level = level;
        }
    }

    public static void setTraceClass(Class<?> clazz) {
        traceClass = clazz;
    }

    public static void e(Object... msg) {
        print(LogMethod.e, msg);
    }

    public static void w(Object... msg) {
        print(LogMethod.w, msg);
    }

    public static void i(Object... msg) {
        print(LogMethod.i, msg);
    }

    public static void d(Object... msg) {
        print(LogMethod.d, msg);
    }

    public static void log(LogMethod method, String tag, Object... msg) {
        if (LOG_ENABLE) {
            Log.println(method.priority, tag, join(msg, 0));
        }
    }

    private static void print(LogMethod method, Object... msg) {
        if (msg != null && msg.length > 1 && msg[0] instanceof String) {
            log(method, (String) msg[0], join(msg, 1));
        } else {
            log(method, traceClass == null ? TAG : traceClass.getSimpleName(), join(msg, 0));
        }
    }

    private static String join(Object[] msg, int from) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; msg != null && i < msg.length; i++) {
            Object o = msg[i];
            sb.append(i > from ? " " : "").append(o instanceof Throwable ? Log.getStackTraceString((Throwable) o) : o);
        }
        return sb.toString();
    }

    /**
     * 返回 logcat 可点击的 "(Class.java:line)" 位置
     */
    public static String wrapLocation(Class<?> clazz, int line) {
        return "(" + clazz.getSimpleName() + ".java:" + line + ")";
    }
}
