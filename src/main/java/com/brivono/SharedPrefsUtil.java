package com.brivono;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Private shared preferences, every access guarded so that a failure only loses the value.
 */
public final class SharedPrefsUtil {

    public static SharedPreferences.Editor getEditor(Context context, String name) {
        try {
            return context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        } catch (Throwable e) {
            ErrorLogger.log(e, "SpUtil", "getEditor");
            return null;
        }
    }

    public static void putInt(SharedPreferences.Editor editor, String key, int value) {
        if (editor != null) {
            editor.putInt(key, value);
        }
    }

    public static void putBoolean(SharedPreferences.Editor editor, String key, boolean value) {
        if (editor != null) {
            editor.putBoolean(key, value);
        }
    }

    public static void putString(SharedPreferences.Editor editor, String key, String value) {
        if (editor != null) {
            editor.putString(key, value);
        }
    }

    public static void putLong(SharedPreferences.Editor editor, String key, long value) {
        if (editor != null) {
            editor.putLong(key, value);
        }
    }

    public static void commit(SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.apply();
        }
    }

    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String name, String key, int def) {
        try {
            return prefs(context, name).getInt(key, def);
        } catch (Throwable e) {
            return def;
        }
    }

    public static boolean getBoolean(Context context, String name, String key, boolean def) {
        try {
            return prefs(context, name).getBoolean(key, def);
        } catch (Throwable e) {
            return def;
        }
    }

    public static long getLong(Context context, String name, String key, long def) {
        try {
            return prefs(context, name).getLong(key, def);
        } catch (Throwable e) {
            return def;
        }
    }

    public static String getString(Context context, String name, String key, String def) {
        try {
            return prefs(context, name).getString(key, def);
        } catch (Throwable e) {
            return def;
        }
    }
}
