package com.netease.gameforums.baselib.utils;

import android.os.SystemClock;
import android.util.LruCache;

/**
 * 带过期时间的 LRU 缓存
 */
public class SimpleLruCache {
    private final LruCache<String, Object[]> cache;

    public SimpleLruCache(int maxSize) {
        cache = new LruCache<>(maxSize);
    }

    /**
     * @param duration 有效时长，毫秒
     */
    public void put(String key, Object value, long duration) {
        cache.put(key, new Object[]{value, SystemClock.elapsedRealtime() + duration});
    }

    public Object get(String key) {
        return get(key, null);
    }

    public Object get(String key, Object defValue) {
        Object[] entry = cache.get(key);
        if (entry == null) {
            return defValue;
        }
        if ((long) entry[1] < SystemClock.elapsedRealtime()) {
            cache.remove(key);
            return defValue;
        }
        return entry[0];
    }
}
