/*
 * Keeps decoded bitmaps in one process-wide LRU cache whose limit counts bytes, not entries.
 * Callers reach the shared instance through lazy double-checked creation, read with get and store
 * with put. put drops the key instead of storing a bitmap larger than the whole budget.
 */
package com.netease.epay.sdk.base.image;

import android.graphics.Bitmap;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.LruCache;

public class BitmapMemoryCache {

    private static BitmapMemoryCache instance;

    public static BitmapMemoryCache getInstance() {
        if (instance == null) {
            synchronized (BitmapMemoryCache.class) {
                if (instance == null) {
                    // The budget is 20 * 1024 * 1024 = 20,971,520 bytes, and sizeOf below measures
                    // each entry in bytes.
                    instance = new BitmapMemoryCache(20 * 1024 * 1024);//20M
                }
            }
        }
        return instance;
    }

    final LruCache<String, Bitmap> cache;


    private BitmapMemoryCache(int maxByteCount) {
        // A zero budget becomes 1 because LruCache rejects a max size of zero or less.
        cache = new LruCache<String, Bitmap>(maxByteCount == 0 ? 1 : maxByteCount) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return bitmapSize(key, value);
            }

            protected int bitmapSize(String key, Bitmap value) {
                if (value == null) {
                    return super.sizeOf(key, value);
                } else {
                    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                            value.getAllocationByteCount() : value.getByteCount();
                }
            }
        };


    }

    @Nullable
    public Bitmap get(@NonNull String cacheKey) {
        return cache.get(cacheKey);
    }

    void put(@NonNull String cacheKey, @NonNull Bitmap bitmap) {
        if (cacheKey == null || bitmap == null) {
            throw new NullPointerException("key == null || bitmap == null");
        }

        int size = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                bitmap.getAllocationByteCount() : bitmap.getByteCount();
        // Removing the key also evicts any older bitmap stored under it, so get then misses
        // instead of returning a stale image.
        if (size > getMaxSize()) {
            cache.remove(cacheKey);
        } else {
            cache.put(cacheKey, bitmap);
        }
    }


    int getMaxSize() {
        return cache.maxSize();
    }

}
