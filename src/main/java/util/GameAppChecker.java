/*
 * Looks for an installed app whose package name starts with a fixed prefix and opens it, or shows
 * an install hint toast when there is none. openGameApp calls findGameAppPackage, which scans the
 * package list from the application context's PackageManager and returns the first match or null.
 */
package util;

import app.res2.StringRes2;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.AppContext;

import com.netease.gameforums.baselib.utils.AppUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.baselib.utils.log.NELog;

import java.util.List;

public class GameAppChecker {
    @Nullable
    public static String findGameAppPackage() {
        // This stays null when the list is empty, when nothing matches, or when the query throws.
        String gamePackageName = null;
        try {
            PackageManager packageManager = AppContext.getAppContext().getPackageManager();
            List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
            if (!ToolUtil.isEmpty(packageInfoList)) {
                for (PackageInfo packageInfo : packageInfoList) {
                    // The first match in the order PackageManager returns wins, and any later
                    // matching packages are ignored.
                    if (!TextUtils.isEmpty(packageInfo.packageName) && packageInfo.packageName.startsWith("com.netease.moba")) {
                        gamePackageName = packageInfo.packageName;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure during the query is only logged, so the caller sees null.
            NELog.e(e);
        }
        return gamePackageName;
    }

    public static void openGameApp() {
        String packageName = findGameAppPackage();
        if (TextUtils.isEmpty(packageName)) {
            UIHelper.toast(StringRes2.common_install_tips);
        } else if (AppUtil.isAppInstalled(packageName)) {
            AppUtil.openPackage(AppContext.getAppContext(), packageName);
        }
    }
}
