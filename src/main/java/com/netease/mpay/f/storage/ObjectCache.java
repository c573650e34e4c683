/*
 * Process-wide memory cache of CloneableModel objects keyed by string, grouped under one active
 * store key. On each hit callers get copy() of the entry, and on each put the cache stores copy()
 * of the value. The map sits behind a soft reference, so it may vanish under memory pressure,
 * after which reads fall back to the factory and put starts a new map.
 */
package com.netease.mpay.f.storage;

import android.text.TextUtils;

import com.netease.mpay.Logger;
import com.netease.mpay.login.model.CloneableModel;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ObjectCache {
    private SoftReference<HashMap<String, CloneableModel>> cache = new SoftReference<>(new HashMap<String, CloneableModel>());
    private String key;

    private ObjectCache(String key) {
        this.key = key;
    }

    private static ObjectCache instance;

    // One shared cache; replaced when a different non-empty key is requested.
    static ObjectCache getInstance(String key) {
        synchronized (ObjectCache.class) {
            // An empty key reuses the current instance. For example, after "a", a request for ""
            // returns the "a" cache, while a request for "b" discards every "a" entry.
            if (instance == null || (!TextUtils.isEmpty(key) && !TextUtils.equals(key, instance.key))) {
                instance = new ObjectCache(key);
            }
            return instance;
        }
    }

    interface Factory<T extends Cloneable> {
        T create();
    }

    class CachedValue<T extends Cloneable> {
        T value;

        CachedValue(T value) {
            this.value = value;
        }
    }

    // Returns a copy of the cached model, or creates one with the factory and caches it.
    <T extends CloneableModel> CachedValue<T> getOrCreate(String key, ObjectCache.Factory<T> factory) {
        HashMap<String, CloneableModel> cacheMap = cache.get();
        // A key mapped to null counts as a miss and runs the factory.
        if (cacheMap != null && cacheMap.containsKey(key)) {
            try {
                CloneableModel object = cacheMap.get(key);
                if (object != null) {
                    return new CachedValue<>((T) object.copy());
                }
            } catch (ClassCastException e) {
                Logger.logException(e);
            }
        }

        // The caller receives the factory's object itself, while the cache keeps a copy of it.
        T value = factory.create();
        put(key, value);
        return new CachedValue<T>(value);
    }

    synchronized void put(String key, CloneableModel value) {
        HashMap<String, CloneableModel> cacheMap = cache.get();
        if (cacheMap == null) {
            cacheMap = new HashMap<>();
            cache = new SoftReference<>(cacheMap);
        }
        cacheMap.put(key, value != null ? value.copy() : null);
    }
}
