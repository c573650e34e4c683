/*
 * Turns relative paths into full URLs for several servers. A non-empty path starting with http is
 * returned unchanged; anything else gets a host prefix. NetConfig.debugMode chooses between a
 * debug and a release host, unless the system property local.cc.sdk.url is set, in which case its
 * value replaces the host for every server.
 */
package com.netease.cc.utils;

import android.text.TextUtils;

import com.netease.ccgroomsdk.constants.NetConfig;

/**
 *
 * @description: 各类服务器地址的统一管理类，相对路径会补全为对应服务器的完整url
 */

public class ServerUrls {
    public static String getMonitorUrl(String path) {
        // Reads as: when the path already starts with http, https included, return it as it is.
        if (!isNotAbsoluteUrl(path)) return path;
        return host("http://monitor-dev.example", "http://monitor.example") + path;
    }

    public static String getMlbsUrl(String path) {
        if (!isNotAbsoluteUrl(path)) return path;
        return host("http://lbs-dev.example", "http://lbs.example") + path;
    }

    public static String getShareUrl(String path) {
        if (!isNotAbsoluteUrl(path)) return path;
        return host("http://share-dev.example", "http://share.example") + path;
    }

    public static String getApiUrl(String path) {
        if (!isNotAbsoluteUrl(path)) return path;
        return host("http://api-dev.example", "http://api.example") + path;
    }

    

    public static String getVapiUrl(String path) {
        if (!isNotAbsoluteUrl(path)) return path;
        return host("http://vapi-dev.example", "http://cgi.example") + path;
    }

    public static String getCommonApiUrl(String path) {
        if (!isNotAbsoluteUrl(path)) return path;
        // Uses the same hosts as getApiUrl, so both give identical URLs for the same path.
        return host("http://api-dev.example", "http://api.example") + path;
    }

    public static String getWebUrl(String path) {
        if (!isNotAbsoluteUrl(path)) return path;
        return host("https://fe-dev.example", "https://web.example") + path;
    }

    /** The debug or release host, unless the setting local.cc.sdk.url points every host at another server. */
    private static String host(String debugHost, String releaseHost) {
        // The property is read on every call, so a change takes effect for the next URL built.
        return System.getProperty("local.cc.sdk.url", NetConfig.debugMode ? debugHost : releaseHost);
    }

    private static boolean isNotAbsoluteUrl(String path) {
        // A null or empty path counts as relative and yields the bare host; startsWith is
        // case-sensitive, so a path beginning with HTTP also gets prefixed.
        return TextUtils.isEmpty(path) || !path.startsWith("http");
    }
}
