package com.netease.mpay;

/** The SDK's text helpers under the name the root and view classes import. */
public final class StringUtils extends com.netease.mpay.widget.StringUtils {
    private StringUtils() {
    }
}
