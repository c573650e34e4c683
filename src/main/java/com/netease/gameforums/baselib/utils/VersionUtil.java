package com.netease.gameforums.baselib.utils;

import android.content.pm.PackageInfo;

import app.AppContext;

/**
 * 当前应用的版本
 */
public class VersionUtil {

    private static PackageInfo packageInfo() {
        try {
            return AppContext.getAppContext().getPackageManager().getPackageInfo(AppContext.getAppContext().getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }
}
