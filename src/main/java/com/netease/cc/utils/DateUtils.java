/*
 * Formats, parses and compares times, always in the fixed GMT+08 zone rather than the device zone.
 * createFormat builds a new SimpleDateFormat for every call, so no formatter instance is shared
 * between callers. isSameDay uses the same zone for its calendar fields.
 */
package com.netease.cc.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    static {
        createFormat("HH:mm:ss");
        createFormat("M.d/HH:mm:ss");
    }

    public static Calendar getGmt8Calendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        return calendar;
    }

    public static String formatNow(String fmt) {
        return format(new Date(), fmt);
    }

    public static String formatCurrentTime(String format) {
        return format(new Date(), format);
    }

    /**
     * Expects the "yyyy-MM-dd HH:mm:ss" layout read as GMT+08. On a parse failure it prints the
     * stack trace and returns -1.
     */
    public static long parseTime(String time) {
        SimpleDateFormat fmt = createFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = fmt.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date != null ? date.getTime() : -1;
    }

    public static SimpleDateFormat createFormat(String formate) {
        SimpleDateFormat dateformat = new SimpleDateFormat(formate, Locale.getDefault());
        dateformat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        return dateformat;
    }

    private static String format(Date date, String fmt) {
        SimpleDateFormat dateFormat = createFormat(fmt);
        return dateFormat.format(date);
    }

    /**
     * Compares calendar days in GMT+08, not UTC. Two instants at 15:00 and 16:00 UTC on the same
     * UTC day give false, since 16:00 UTC is already 00:00 of the next day in GMT+08.
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar cal1 = getGmt8Calendar();
        cal1.setTimeInMillis(time1);

        Calendar cal2 = getGmt8Calendar();
        cal2.setTimeInMillis(time2);

        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
                && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
    }

}
