/*
 * Keeps one AccountSettings per settings key and hands out the one for the key currently
 * configured in GlobalConfig.sdkConfig. The key is looked up again on every call, so getCurrent
 * and setCurrent follow whatever key is configured at that moment. On save, each map entry becomes
 * its own top-level Base64 string. On load, every entry of the incoming map is parsed back as
 * AccountSettings, and entries that yield no fields are dropped.
 */
package com.netease.mpay.login.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.mpay.GlobalConfig;

import java.util.HashMap;

public class AccountSettingsHolder extends BaseModel {
    public HashMap<String, AccountSettings> settingsByKey = new HashMap<String, AccountSettings>();

    /**
     * Falls back to "NoSet" both when no config exists and when its key is empty, so settings
     * stored before a key is configured share that one slot.
     */
    @NonNull
    public static String currentKey() {
        if (GlobalConfig.sdkConfig == null) {
            return "NoSet";
        }
        String key = GlobalConfig.sdkConfig.getSettingsKey();
        return TextUtils.isEmpty(key) ? "NoSet" : key;
    }

    public @Nullable AccountSettings getCurrent() {
        return settingsByKey != null ? settingsByKey.get(currentKey()): null;
    }

    /**
     * A null argument is ignored; otherwise any settings already stored under the current key are
     * replaced.
     */
    public void setCurrent(AccountSettings current) {
        if (current != null) {
            this.settingsByKey.put(currentKey(), current);
        }
    }

    @Override
    void serialize(HashMap<String, String> stringMap) {
        putModelMap(stringMap, settingsByKey, Encoding.BASE64);
    }

    @Override
    void deserialize(HashMap<String, String> stringMap, ModelLoader.LoadContext loadContext) {
        settingsByKey = loadModelMap(stringMap, Encoding.BASE64, new ModelLoader() {
            @Override
            public BaseModel create(@Nullable LoadContext context) {
                return new AccountSettings();
            }
        }, loadContext);
    }
}
