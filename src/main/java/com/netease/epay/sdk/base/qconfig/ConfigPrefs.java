/*
 * Persists configuration entries in a private SharedPreferences file, one string per key in the
 * form hash|value, and reads them back as ConfigItem objects. Writes go into one lazily created
 * editor that the caller flushes with commitEdits.
 */
package com.netease.epay.sdk.base.qconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class ConfigPrefs {

    final SharedPreferences prefs;
    SharedPreferences.Editor editor;

    public ConfigPrefs(Context context) {
        if (context != null) {
            prefs = context.getSharedPreferences("epaysdk_diamond_cfg", Context.MODE_PRIVATE);
        } else {
            // With no context, saveConfig and commitEdits do nothing and loadConfig returns the
            // defaults.
            prefs = null;
        }

    }

    public ConfigPrefs saveConfig(String key, String value, String hash) {
        // An entry with an empty value or an empty hash is not written.
        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(hash)) {
            if (prefs != null && editor == null) {
                editor = prefs.edit();
            }
            if (editor != null) {
                editor.putString(key, hash+ "|" + value);
            }
        }
        return this;
    }

    public void commitEdits() {
        if (editor != null) {
            editor.apply();
        }
    }

    public ConfigItem loadConfig(String key, String defaultValue) {
        // Starts with an empty hash, so a key never saved keeps its default value and has no hash.
        ConfigItem result = new ConfigItem(key, defaultValue, "");
        if (prefs != null) {
            String temp = prefs.getString(key, "");
            if (temp != null && temp.contains("|")) {
                // Splits at the first '|', so a value may itself contain '|' but a hash must not;
                // for example "ab|x|y" gives hash "ab" and value "x|y".
                int pos = temp.indexOf("|");
                try {
                    result.value = temp.substring(pos + 1);
                    result.valueHash = temp.substring(0, pos);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
