package com.netease.mpay.f.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.netease.mpay.widget.StringUtils;

/**
 * The key a store's file is encrypted with. A store on shared storage uses a key derived from
 * the device and the store's name, so every app of the SDK on the device reads it; a private
 * store uses a random key kept in this app's preferences.
 */
public class StoreKey {
    private static final String PREFS = "netease_mpay_store_keys";

    private final Context context;
    private final String storeName;
    public String key;

    public StoreKey(Context context, String storeName) {
        this.context = context;
        this.storeName = storeName;
    }

    /** The device-wide key of the store. */
    public String resolveKey() {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return StringUtils.toHex(StringUtils.digest((device + "/" + storeName).getBytes()));
    }

    /** The app's own key of the store, made on first use. */
    public static StoreKey load(Context context, String storeName) {
        StoreKey storeKey = new StoreKey(context, storeName);
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String prefName = StringUtils.toStorageKey(storeName);
        storeKey.key = prefs.getString(prefName, null);
        if (storeKey.key == null) {
            storeKey.key = StringUtils.toHex(StringUtils.randomBytes(16));
            prefs.edit().putString(prefName, storeKey.key).apply();
        }
        return storeKey;
    }
}
