/*
 * Wraps a SharedPreferences file whose name is a string resource plus an encoded digest of the
 * store name. The file is opened lazily in private mode and cached. Reads fall back to the
 * defaults given, and writes go through an EditAction callback that fills one editor, which is
 * then applied or committed, with failures logged. A static helper renames a legacy prefs file to
 * the current name, and encrypt passes bytes to ByteCopier keyed by the store name.
 */
package com.netease.mpay.f.storage.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.netease.mpay.Logger;
import com.netease.mpay.data.ByteCopier;
import com.netease.mpay.widget.StringUtils;

import java.io.File;

public abstract class PrefsStore extends BaseStore {

    public interface EditAction {
        void apply(SharedPreferences.Editor editor);
    }

    /**
     * The same prefix and resource id always give the same name, and getPrefs and migratePrefs
     * rely on that to reach the same file.
     */
    private static String buildPrefsName(Context context, String prefix, int base) {
        return context.getString(base) + StringUtils.encode(StringUtils.digest(prefix.getBytes()));
    }

    // renames the legacy prefs file to the current name if only the legacy one exists
    protected static void migratePrefs(Context context, String prefix, int base, String legacyName) {
        String base_dir;
        try {
            // A NullPointerException while building the shared_prefs path is logged, and the
            // migration is then skipped.
            base_dir = context.getFilesDir().getParent() + "/shared_prefs/";
        } catch (NullPointerException e) {
            Logger.logException(e);
            return;
        }
        File legacy_file = new File(base_dir + legacyName + ".xml");
        File file = new File(base_dir + buildPrefsName(context, prefix, base) + ".xml");
        if (legacy_file.exists()) {
            // Renames only when the target is absent, so existing current data is not overwritten;
            // the renameTo result is not checked.
            if (!file.exists()) {
                legacy_file.renameTo(file);
            }
        }
    }

    /**
     * Used as the string resource id for the file name, not as the open mode, which is always
     * MODE_PRIVATE.
     */
    private final int mode;
    private SharedPreferences prefs;

    protected PrefsStore(Context context, String keyPrefix, int mode) {
        super(context, keyPrefix);
        this.mode = mode;
    }

    protected int getInt(String key, int def) {
        SharedPreferences p = getPrefs();
        return p.getInt(key, def);
    }

    // return empty string if not exists
    protected String getString(String key) {
        SharedPreferences p = getPrefs();
        return p.getString(key, "");
    }

    protected void commitEdit(PrefsStore.EditAction action) {
        SharedPreferences p = getPrefs();
        SharedPreferences.Editor editor = p.edit();
        action.apply(editor);
        try {
            // gingerbread and over
            if (Build.VERSION.SDK_INT >= 9) {
                editor.apply();
            } else {
                editor.commit();
            }
        } catch (Throwable t) {
            Logger.logException(t);
        }
    }

    public byte[] encrypt(byte[] data) {
        return ByteCopier.encrypt(data, context, storeName);
    }

    protected SharedPreferences getPrefs() {
        // Opened on first use and cached, so later reads and edits share one instance.
        if (prefs == null) {
            prefs = context.getSharedPreferences(buildPrefsName(context, storeName, mode), Context.MODE_PRIVATE);
        }
        return prefs;
    }

}
