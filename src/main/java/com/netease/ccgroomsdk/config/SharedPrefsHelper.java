/*
 * Typed wrappers over Android SharedPreferences used by AppSettings: the first argument names the
 * preferences file and the second names the entry within it. Each call fetches the file through
 * getPreferences, which depends on the SDK's stored Context. While that Context is null, every
 * getter returns the given default and every setter and clear does nothing. Writes use apply(), so
 * later reads see the value at once while the disk write happens asynchronously and its failure is
 * not reported.
 */
package com.netease.ccgroomsdk.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;

@SuppressLint("ApplySharedPref")
class SharedPrefsHelper {

    /**
     * key is the preferences file name, not the entry name; the value is written under name.
     */
    static void putString(String key, String name, String value) {
        SharedPreferences settings = getPreferences(key);
        if (settings != null) {
            settings.edit()
                    .putString(name, value)
                    .apply();
        }
    }

    static String getString(String key, String settingName, String defaultValue) {
        SharedPreferences settings = getPreferences(key);
        return settings != null ? settings.getString(settingName, defaultValue) : defaultValue;
    }

    static void putLong(String key, String name, long value) {
        SharedPreferences settings = getPreferences(key);
        if (settings != null) {
            settings.edit()
                    .putLong(name, value)
                    .apply();
        }
    }

    static long getLong(String key, String settingName, long defaultValue) {
        SharedPreferences settings = getPreferences(key);
        return settings != null ? settings.getLong(settingName, defaultValue) : defaultValue;
    }

    static void putInt(String key, String name, int value) {
        SharedPreferences settings = getPreferences(key);
        if (settings != null) {
            settings.edit()
                    .putInt(name, value)
                    .apply();
        }
    }

    static int getInt(String key, String settingName, int defaultValue) {
        SharedPreferences settings = getPreferences(key);
        return settings != null ? settings.getInt(settingName, defaultValue) : defaultValue;
    }

    static void putBoolean(String key, String name, boolean value) {
        SharedPreferences settings = getPreferences(key);
        if (settings != null) {
            settings.edit()
                    .putBoolean(name, value)
                    .apply();
        }
    }

    static boolean getBoolean(String key, String settingName, boolean defaultValue) {
        SharedPreferences settings = getPreferences(key);
        return settings != null ? settings.getBoolean(settingName, defaultValue) : defaultValue;
    }

    /**
     * Removes every entry in the named file.
     */
    static void clearPrefs(String key) {
        SharedPreferences settings = getPreferences(key);
        if (settings != null) {
            settings.edit().clear().apply();
        }
    }

    static String formatString(String str, Object... args) {
        return StringUtils.formatString(str, args);
    }

    /**
     * Opened in MODE_PRIVATE. The platform caches the instance per file name, so calling this on
     * every access does not reopen the file.
     */
    @Nullable
    public static SharedPreferences getPreferences(String key) {
        Context context = CCGRoomSDKMgr.mContext;
        return context != null ? context.getSharedPreferences(key, Context.MODE_PRIVATE) : null;
    }
}
