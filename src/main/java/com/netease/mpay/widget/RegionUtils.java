package com.netease.mpay.widget;

import android.content.Context;

import java.util.Locale;

/** Where the device is set to be. */
public class RegionUtils {
    /** Whether the device's region is outside mainland China (by its locale's country). */
    public static boolean isOverseas(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        String country = locale.getCountry();
        return country.length() > 0 && !"CN".equalsIgnoreCase(country);
    }
}
