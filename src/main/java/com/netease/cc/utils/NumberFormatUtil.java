package com.netease.cc.utils;

import java.text.NumberFormat;
import java.util.Locale;

public class NumberFormatUtil {

    /** The number with digit grouping, e.g. 1,234,567. */
    public static String format(long number) {
        return NumberFormat.getNumberInstance(Locale.US).format(number);
    }
}
