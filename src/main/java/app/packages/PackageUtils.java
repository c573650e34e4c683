/*
 * Checks whether another app is installed and launches it. isPackageInstalled treats any failed
 * PackageManager lookup as not installed. launchApp combines the other two helpers:
 * getPackageContext supplies a context for the target package, and getLaunchIntent finds that
 * package's first launcher activity and builds an intent aimed at it. The app is started only when
 * both succeed, and the boolean result tells whether startActivity was called.
 */
package app.packages;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.netease.cc.common.log.NativeLogWriter;

import java.util.List;

//判断是否安装了某个App
public class PackageUtils {

    public static boolean isPackageInstalled(Context context, String strPackName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;

        try {
            // Flags 0 asks for basic package info only. A missing package is logged as a warning
            // and leaves packageInfo null.
            packageInfo = pm.getPackageInfo(strPackName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            NativeLogWriter.warn("checkPackInfo error", e);
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    public static Intent getLaunchIntent(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN); // 意图
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER); // 设置属性

        resolveIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED); //必须添加标志,才能启动其他APP

        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(
                resolveIntent, PackageManager.GET_ACTIVITIES); // 获取数据
        String className = null;
        // Only the package's first launcher activity in the list is used. If the package has none,
        // className stays null and the method returns null.
        for (int i = 0; i < resolveInfoList.size(); ++i) {
            ResolveInfo resolveInfo = resolveInfoList.get(i);
            if (resolveInfo.activityInfo.packageName.equals(packageName)) {
                className = resolveInfo.activityInfo.name;
                break;
            }
        }
        if (TextUtils.isEmpty(className)) {
            return null;
        }

        ComponentName cn = new ComponentName(packageName, className);
        resolveIntent.setComponent(cn);
        return resolveIntent;
    }

    public static Context getPackageContext(Context context, String packageName) {
        // For the caller's own package, the given context is returned as it is.
        if (context.getPackageName().equals(packageName)) {
            return context;
        }

        Context packageContext = null;
        try {
            // A missing package is logged and yields null, which makes launchApp return false.
            packageContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
        } catch (PackageManager.NameNotFoundException e) {
            NativeLogWriter.warn("getPackageContext error", e);
        }
        return packageContext;
    }

    //启动某个App
    public static boolean launchApp(Context context, String packageName) {
        Context packageContext = getPackageContext(context, packageName);
        Intent intent = getLaunchIntent(context, packageName);
        if (packageContext != null && intent != null) {
            // The intent carries FLAG_ACTIVITY_NEW_TASK, which startActivity needs when the
            // context is not an Activity.
            packageContext.startActivity(intent);
            return true;
        }
        return false;
    }
}
