package com.netease.gameforums.baselib.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具，时间单位为毫秒
 */
public class TimeUtil {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String longToTimeStr(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static long stringToTimeStamp(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * 秒级时间戳转为毫秒，已是毫秒的不变
     */
    public static long toMilliseconds(long time) {
        return time < 100000000000L ? time * 1000L : time;
    }

    /**
     * 两个时间相差的自然日数
     */
    public static int getSubDay(long from, long to) {
        return (int) ((startOfDay(to) - startOfDay(from)) / DAY);
    }

    private static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * 星期几，周日为 1
     */
    public static int getWeekDateIndex(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.DAY_OF_WEEK);
    }

    public static String getWeekDate(long time) {
        return new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"}[getWeekDateIndex(time) - 1];
    }

    /**
     * 刚刚 / n分钟前 / n小时前 / 日期
     */
    public static String commonTranslate(long time) {
        time = toMilliseconds(time);
        long sub = System.currentTimeMillis() - time;
        if (sub < MINUTE) {
            return "\u521a\u521a";
        } else if (sub < HOUR) {
            return sub / MINUTE + "\u5206\u949f\u524d";
        } else if (sub < DAY) {
            return sub / HOUR + "\u5c0f\u65f6\u524d";
        }
        return longToTimeStr(time, getSubDay(time, System.currentTimeMillis()) < 365 ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm");
    }
}
