package com.netease.cc.utils;

import android.text.TextUtils;

import com.netease.ccgroomsdk.constants.NetConfig;

/**
 *
 * @description: 各类服务器地址的统一管理类，相对路径会补全为对应服务器的完整url
 */

public class ServerUrls {
    public static String getMonitorUrl(String path) {
        if (!isNotAbsoluteUrl(path)) return path;
        return NetConfig.debugMode ? "http://monitor-dev.example" + path : "http://monitor.example"
                + path;
    }

    public static String getMlbsUrl(String path) {
        if (!isNotAbsoluteUrl(path)) return path;
        return NetConfig.debugMode ? "http://lbs-dev.example" + path : "http://lbs.example" + path;
    }

    public static String getShareUrl(String path) {
        if (!isNotAbsoluteUrl(path)) return path;
        return NetConfig.debugMode ? "http://share-dev.example" + path : "http://share.example"
                + path;
    }

    public static String getApiUrl(String path) {
        if (!isNotAbsoluteUrl(path)) return path;
        return NetConfig.debugMode ? "http://api-dev.example" + path : "http://api.example" + path;
    }

    

    public static String getVapiUrl(String path) {
        if (!isNotAbsoluteUrl(path)) return path;
        return NetConfig.debugMode
                ? "http://vapi-dev.example" + path
                : "http://cgi.example" + path;
    }

    public static String getCommonApiUrl(String path) {
        if (!isNotAbsoluteUrl(path)) return path;
        return NetConfig.debugMode ? "http://api-dev.example" + path : "http://api.example" + path;
    }

    public static String getWebUrl(String path) {
        if (!isNotAbsoluteUrl(path)) return path;
        return NetConfig.debugMode ? "https://fe-dev.example" + path : "https://web.example" + path;
    }

    private static boolean isNotAbsoluteUrl(String path) {
        return TextUtils.isEmpty(path) || !path.startsWith("http");
    }
}
