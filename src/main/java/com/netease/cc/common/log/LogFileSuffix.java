/*
 * Produces GMT+08 date strings for logging: dateStamp gives a yyyyMMdd day stamp, and timestamp
 * gives a millisecond time that DefaultLogFormatter puts at the start of each line.
 * SimpleDateFormat is not thread safe, so each pattern maps to a ThreadLocal that gives every
 * thread its own formatter, built on first use in that thread.
 */
package com.netease.cc.common.log;

import android.util.ArrayMap;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 获取文件日志后缀工具
 */
class LogFileSuffix {

    /**
     * Keyed by pattern string; only the two patterns used below are ever added.
     */
    private static ArrayMap<String, ThreadLocal<SimpleDateFormat>> formatters = new ArrayMap<>();

    private static Calendar getGmt8Calendar() {
        Calendar calendar = Calendar.getInstance();
        TimeZone timeZone = TimeZone.getTimeZone("GMT+08");
        calendar.setTimeZone(timeZone);
        return calendar;
    }

    static String dateStamp() {
        // yyyyMMdd gives eight digits: four for the year, then two each for the month and the day.
        SimpleDateFormat simpleDateFormat = getFormat("yyyyMMdd");
        return simpleDateFormat.format(getGmt8Calendar().getTime());
    }

    static String timestamp() {
        SimpleDateFormat simpleDateFormat = getFormat("yyyy-MM-dd HH:mm:ss.SSS");
        return simpleDateFormat.format(getGmt8Calendar().getTime());
    }

    private static SimpleDateFormat getFormat(@NonNull final String pattern) {
        ThreadLocal<SimpleDateFormat> threadLocal = formatters.get(pattern);
        if (threadLocal == null) {
            threadLocal = new ThreadLocal<SimpleDateFormat>() {
                @Override
                protected SimpleDateFormat initialValue() {
                    // The zone set on the formatter decides the output, because format receives
                    // only the Date instant from the calendar and not the calendar's zone.
                    SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
                    TimeZone timeZone = TimeZone.getTimeZone("GMT+08");
                    dateFormat.setTimeZone(timeZone);
                    return dateFormat;
                }
            };
            formatters.put(pattern, threadLocal);
        }
        return threadLocal.get();
    }
}
