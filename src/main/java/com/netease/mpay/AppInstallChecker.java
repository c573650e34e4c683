/*
 * Answers whether given apps are installed, turning any failure into false. The named checks pass
 * fixed package names to isAppInstalled, and isMoAppInstalled defers to MConfigure.
 */
package com.netease.mpay;

import android.content.Context;
import android.content.pm.PackageManager;

import com.mostone.open.sdk.MConfigure;

public class AppInstallChecker {

    public static boolean isMoAppInstalled() {
        try {
            return MConfigure.isMOAppInstalled();
        } catch (Throwable e) {
            Logger.log(e);
        }

        return false;
    }

    public static boolean isWeixinInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mm");
    }

    public static boolean isQqInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isYixinInstalled(Context context) {
        return isAppInstalled(context, "im.yixin");
    }

    public static boolean isAppInstalled(Context context, String appPackage) {
        boolean installed = false;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, so the next
            // line runs only if it exists; any other Throwable also leaves installed false.
            context.getPackageManager().getPackageInfo(appPackage, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
        } catch (Throwable e) {

        }
        return installed;

    }
}
