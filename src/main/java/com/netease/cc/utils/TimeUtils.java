/*
 * Turns second counts and timestamps into display strings: a clock-style duration, a relative-time
 * label in Chinese, and a today test. The relative label and the today test both read the current
 * time and compare calendar fields in the device's default time zone, not elapsed time.
 */
package com.netease.cc.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * @param totalSeconds 时长(秒)
     * @return 格式化后的时长，mm:ss 或 HH:mm:ss
     */
    public static String formatDuration(int totalSeconds) {
        // Negative input is clamped, so -5 prints 00:00.
        if (totalSeconds < 0) {
            totalSeconds = 0;
        }

        int hour = totalSeconds / 3600;
        int minute = (totalSeconds / 60) % 60;
        int second = totalSeconds % 60;

        // Hours appear only from one hour up: 3725 gives 01:02:05, while 125 gives 02:05.
        if (totalSeconds >= 3600) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hour,
                    minute, second);
        } else {
            return String.format(Locale.CHINA, "%02d:%02d", minute, second);
        }
    }

    /**
     * 根据时间戳(毫秒）判断是否是当天
     * */
    public static boolean isToday(long timestamp) {
        // Compares the yyyy-MM-dd text of the timestamp and of now, so local midnight is the
        // boundary rather than a 24-hour window.
        return isSameDay(timestamp, "yyyy-MM-dd");
    }


    /**
     * @param seconds 时间戳(秒）
     * @return 计算 几小时前 / 昨天 05:00 / 04-14 04:56 等格式
     */

    public static String formatRelativeTime(long seconds) {

        Calendar createCal = Calendar.getInstance();
        createCal.setTimeInMillis(seconds * 1000);
        int createYear = createCal.get(Calendar.YEAR);
        int createMonth = createCal.get(Calendar.MONTH) + 1;
        int createDay = createCal.get(Calendar.DAY_OF_MONTH);
        int createHour = createCal.get(Calendar.HOUR_OF_DAY);
        int createMinute = createCal.get(Calendar.MINUTE);


        Calendar nowCal = Calendar.getInstance();
        int year = nowCal.get(Calendar.YEAR);
        int month = nowCal.get(Calendar.MONTH) + 1;
        int day = nowCal.get(Calendar.DAY_OF_MONTH);
        int hour = nowCal.get(Calendar.HOUR_OF_DAY);
        int minute = nowCal.get(Calendar.MINUTE);

        // These are differences of calendar fields, not of elapsed time, so each one means
        // something only after the branches above have made the larger fields equal.
        int hourDiff = hour - createHour;
        int dayDiff = day - createDay;
        int minuteDiff = minute - createMinute;

        if (createYear == year) {
            if (createMonth == month) {
                if (dayDiff == 0) {
                    if (hourDiff == 0) {
                        if (minuteDiff == 0) {
                            return "刚刚";
                        } else {
                            return String.format("%d分钟前", minuteDiff);
                        }
                    } else {
                        // Handles the hour boundary: created 10:50 and now 11:05 give hourDiff 1
                        // and minuteDiff -45, shown as 15分钟前; created 10:05 and now 11:50 give
                        // 1小时前.
                        if (hourDiff == 1 && minuteDiff < 0) {
                            return String.format("%d分钟前", minuteDiff + 60);
                        } else {
                            return String.format("%d小时前", hourDiff);
                        }
                    }

                } else if (dayDiff == 1) {
                    // Only the previous day of the same month counts as yesterday; a time on the
                    // last day of the previous month gets the MM-dd HH:mm form.
                    return String.format("昨天 %02d:%02d", createHour, createMinute);
                } else {
                    return String.format("%02d-%02d %02d:%02d", createMonth, createDay, createHour, createMinute);
                }
            } else {
                return String.format("%02d-%02d %02d:%02d", createMonth, createDay, createHour, createMinute);
            }
        } else {
            // Other years show only year, month and day, with month and day padded to two digits.
            return String.format("%d-%02d-%02d", createYear, createMonth, createDay);
        }
    }

    private static boolean isSameDay(long timeMillis, String pattern) {

        Date date = new Date(timeMillis);
        // Both strings come from the same formatter, so both use the same default time zone and
        // locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        String ds1 = dateFormat.format(date);
        Date now = new Date();
        String ds2 = dateFormat.format(now);
        return ds1.equals(ds2);
    }

}
