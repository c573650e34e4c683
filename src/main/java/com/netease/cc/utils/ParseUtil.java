package com.netease.cc.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ParseUtil {

    /**
     * A time in milliseconds: the number itself when the text is all digits, else a
     * "yyyy-MM-dd HH:mm:ss" date; 0 when it is neither.
     */
    public static long parseTime(String text) {
        if (StringUtils.isAllDigits(text)) {
            return StringUtils.parseLongOrDefault(text, 0);
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text).getTime();
        } catch (ParseException | RuntimeException e) {
            return 0;
        }
    }
}
