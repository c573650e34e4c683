/*
 * Compares the running app's version code and name with those last stored in ModuleServiceStore;
 * callers check isVersionChanged, then call saveVersion to mark the current version as seen.
 */
package com.netease.gameforums.common.modules.service;

import android.content.Context;
import android.text.TextUtils;

import com.netease.gameforums.baselib.utils.VersionUtil;

public class AppVersionHelper {
    public static boolean isVersionChanged(Context context) {
        // Missing either key, as before the first saveVersion, counts as a change.
        if (!ModuleServiceStore.contains("version") || !ModuleServiceStore.contains("version_name")) {
            return true;
        }
        long preVersion = VersionUtil.getVersionCode();
        String preVersionName = VersionUtil.getVersionName();
        long lastSaveVersion = ModuleServiceStore.getLong("version", -1L);
        String lastSaveVersionName = ModuleServiceStore.getString("version_name", null);
        // Both values must match: an equal code 120 with a different name still reports a change.
        return !(preVersion == lastSaveVersion && TextUtils.equals(preVersionName, lastSaveVersionName));
    }

    public static void saveVersion(Context context) {
        long preVersion = VersionUtil.getVersionCode();
        String preVersionName = VersionUtil.getVersionName();
        ModuleServiceStore.putLong("version", preVersion);
        ModuleServiceStore.putString("version_name", preVersionName);
    }

}
