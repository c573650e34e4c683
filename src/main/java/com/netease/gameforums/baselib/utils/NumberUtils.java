package com.netease.gameforums.baselib.utils;

import java.util.Locale;

/**
 * 数值工具
 */
public class NumberUtils {

    public static String formatDecimal(double value) {
        return formatDecimal(value, 1);
    }

    /**
     * 保留 digits 位小数
     */
    public static String formatDecimal(double value, int digits) {
        return String.format(Locale.getDefault(), "%." + digits + "f", value);
    }

    public static int range(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static long range(long value, long min, long max) {
        return Math.max(min, Math.min(max, value));
    }

    public static float range(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * min <= value < max
     */
    public static boolean inRange(double value, double min, double max) {
        return value >= min && value < max;
    }
}
