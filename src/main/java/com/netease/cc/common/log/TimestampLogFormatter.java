/*
 * Renders a LogRecord as one bracketed line holding the time, level name, tag, thread id and
 * thread name, followed by the message and a newline.
 */
package com.netease.cc.common.log;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 基于 LogRecord 的 formatter，输出格式化后的日志字符串。
 */
public class TimestampLogFormatter implements LogFormatter {

    private final SimpleDateFormat dateFormat;

    TimestampLogFormatter() {
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
        // Times use a fixed GMT+08 zone whatever the device's zone is.
        this.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
    }

    @VisibleForTesting
    @NonNull
    @Override
    public String format(@NonNull LogRecord record) {
        // E.g. "[<time>][<level>][net][12][main] connected" for tag net on thread 12 named main.
        return String.format(Locale.CHINA, "[%s][%s][%s][%d][%s] %s\n",
                currentTimestamp(), LogLevelUtil.getLevelName(record.level), record.tag, record.threadId, record.threadName, record.message);
    }

    /**
     * SimpleDateFormat is not thread-safe, hence synchronized.
     */
    @VisibleForTesting
    public synchronized String currentTimestamp() {
        return dateFormat.format(new Date());
    }
}
