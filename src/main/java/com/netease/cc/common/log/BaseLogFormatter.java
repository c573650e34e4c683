/*
 * Turns one log call's level, tag, message, optional throwable and calling thread into a single
 * text line. The abstract format method is the contract, and DefaultLogFormatter is the
 * implementation that LogDispatcher formats each queued entry with.
 */
package com.netease.cc.common.log;

import android.text.TextUtils;

/*
 *
 * @Desc:format a log message into a string
 */
public abstract class BaseLogFormatter {

    abstract public String format(Log.LEVEL prio, String tag, String fmt, Throwable tr, long threadId, String threadName);

    /**
     * 默认的log写入工具,写入基本信息和 stackTrace
     * 使用 null判空
     */
    public static class DefaultLogFormatter extends BaseLogFormatter {

        @Override
        public String format(Log.LEVEL level, String tag, String msg, Throwable t, long threadId, String threadName) {
            // TextUtils.isEmpty is true for null or zero length, so a missing level, tag or
            // message yields an empty string rather than null.
            if (level == null || TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
                return "";
            }

            StringBuilder stringBuilder = new StringBuilder();

            // Example shape: [time][thread id][tag][thread name]message, with no space before the
            // message; the time comes from LogFileSuffix.timestamp in GMT+08.
            stringBuilder.append("[").append(LogFileSuffix.timestamp()).append("]");
            stringBuilder.append("[").append(threadId).append("]");
            stringBuilder.append("[").append(tag).append("]");
            stringBuilder.append("[").append(threadName).append("]");
            stringBuilder.append(msg);

            // The stack trace goes on its own line after the message, using the platform line
            // separator.
            if (t != null) {
                stringBuilder.append(System.getProperty("line.separator"));
                stringBuilder.append(android.util.Log.getStackTraceString(t));
            }

            return stringBuilder.toString();
        }
    }
}
