/*
 * Parses an HTML string into a Spanned, passing the legacy mode flag on Android N and later and
 * using the one-argument form below that.
 */
package com.netease.cc.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/**
 * @description: 兼容SDK24以下Html.fromHtml方法不能指定flag
 */

public class HtmlCompat {

    public static Spanned fromHtml(String source) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(source);
        }
    }

}
