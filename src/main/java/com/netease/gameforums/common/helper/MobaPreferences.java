/*
 * Wraps a single private SharedPreferences file named "sp_moba" behind static typed getters and
 * setters. Each setter edits one key and calls apply, which updates the in-memory values at once
 * and writes to disk in the background without reporting the outcome. Before touching the
 * preferences, every method calls ensureInitialized, which reopens the file if the field is null.
 */
package com.netease.gameforums.common.helper;

import app.AppContext;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述：省去了每次存储值时都需要提交或应用这一冗余动作 <br/>
 * 注意：所有修改操作都是通过apply()方法来提交，而不是通过commit()。
 */
public class MobaPreferences {
    /**
     * Opened when the class loads, so AppContext must already hold a context by then.
     */
    private static SharedPreferences preferences = AppContext.getAppContext().getSharedPreferences("sp_moba", Context.MODE_PRIVATE);

    /**
     * If reading fails, for example when the key holds a non-string value, the default is returned
     * instead of throwing.
     */
    public static String getString(String key, String defaultValue) {
        ensureInitialized();
        try {
            return preferences.getString(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static void putString(String key, String value) {
        ensureInitialized();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Unlike the other getters this has no catch, so a non-int value under the key throws
     * ClassCastException to the caller.
     */
    public static int getInt(String key, int defaultValue) {
        ensureInitialized();
        return preferences.getInt(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        ensureInitialized();
        try {
            return preferences.getBoolean(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long getLong(String key, long defaultValue) {
        ensureInitialized();
        try {
            return preferences.getLong(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static void putBoolean(String key, boolean value) {
        ensureInitialized();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void putInt(String key, int value) {
        ensureInitialized();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putLong(String key, long value) {
        ensureInitialized();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Removing a key that is absent changes nothing, and later getters then return their defaults.
     */
    public static void remove(String key) {
        ensureInitialized();
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
    }

    private static void ensureInitialized() {
        if (preferences == null)
            preferences = AppContext.getAppContext().getSharedPreferences("sp_moba", Context.MODE_PRIVATE);
    }

}
