package com.brivono;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file under a fixed name.
 */
public final class PrefsStore {
    private final String name;

    public PrefsStore(String name) {
        this.name = name;
    }

    public final boolean getBoolean(Context context, String key) {
        return SharedPrefsUtil.getBoolean(context, name, key, false);
    }

    public final void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = SharedPrefsUtil.getEditor(context, name);
        SharedPrefsUtil.putBoolean(editor, key, value);
        SharedPrefsUtil.commit(editor);
    }

    public final String getString(Context context, String key) {
        return SharedPrefsUtil.getString(context, name, key, null);
    }

    public final void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = SharedPrefsUtil.getEditor(context, name);
        SharedPrefsUtil.putString(editor, key, value);
        SharedPrefsUtil.commit(editor);
    }
}
