package com.netease.mpay.widget;

import android.net.Uri;
import android.text.TextUtils;

/** Comparing web addresses. */
public class UrlUtils {
    /** Whether the address is the pattern's page: same scheme, host and path (the query may differ). */
    public static boolean isUrlMatch(String pattern, String url) {
        if (TextUtils.isEmpty(pattern) || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri expected = Uri.parse(pattern.trim());
        Uri actual = Uri.parse(url.trim());
        return TextUtils.equals(expected.getScheme(), actual.getScheme())
                && TextUtils.equals(expected.getHost(), actual.getHost())
                && TextUtils.equals(expected.getPath(), actual.getPath());
    }
}
