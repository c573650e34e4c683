package com.netease.mpay.widget;

import java.util.Locale;

/** Text comparison helpers. */
public class TextHelper {
    /** Lower case by the root locale (null stays ""), so comparisons do not depend on the device language. */
    public static String toLowerCase(String text) {
        return text == null ? "" : text.toLowerCase(Locale.ROOT);
    }
}
