/*
 * Stores one AccountSettingsHolder in the extra preferences named by the constructor key,
 * encrypted and encoded as a string under a single entry. There is no in-memory cache, so every
 * read loads from preferences.
 */
package com.netease.mpay.f.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.netease.mpay.Logger;
import com.netease.mpay.login.model.AccountSettingsHolder;
import com.netease.mpay.login.model.ModelLoader;
import com.netease.mpay.f.storage.base.ExtraPreferences;
import com.netease.mpay.f.storage.base.PrefsStore;
import com.netease.mpay.widget.StringUtils;

public class CountryZoneStore extends ExtraPreferences {

    public CountryZoneStore(Context context, String key) {
        super(context, key);
    }

    @Nullable
    public AccountSettingsHolder getCountryZone() {
        return (AccountSettingsHolder) new ModelLoader() {
            @Override
            public AccountSettingsHolder create(ModelLoader.LoadContext context) {
                return new AccountSettingsHolder();
            }
        }.loadFromPreference(context, storeName, getString(KEY_CONTENT), null, true);
    }

    public void saveCountryZone(final AccountSettingsHolder zoneData) {
        // A null holder is ignored, so saving null never erases an existing entry.
        if (null != zoneData) {
            Logger.logValues("save CountryZoneStore", new Object[]{zoneData});

            commitEdit(new PrefsStore.EditAction() {
                @Override
                public void apply(SharedPreferences.Editor editor) {
                    editor.putInt("version", 1);
                    // This is the same entry getCountryZone reads, and the version int is written
                    // alongside it.
                    editor.putString(KEY_CONTENT, StringUtils.encodeBytes(encrypt(zoneData.toBytes())));
                }
            });
        }
    }

    private static final String KEY_CONTENT = "country_zone_store";
}
