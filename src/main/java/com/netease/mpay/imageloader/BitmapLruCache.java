/*
 * Keeps bitmaps in memory under string keys and evicts the least recently used ones once their
 * total byte size passes a limit, which the constructor sets to a quarter of the heap. put keeps a
 * running byte total in currentSize and then calls trimToSize, which drops entries from the oldest
 * end of the access-ordered map.
 */
package com.netease.mpay.imageloader;

import android.graphics.Bitmap;

import com.netease.mpay.Logger;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class BitmapLruCache {

    /**
     * The third constructor argument true puts the map in access order, so get moves an entry to
     * the end and iteration starts at the least recently used entry.
     */
    private Map<String,Bitmap> cache = Collections.synchronizedMap(new LinkedHashMap<String,Bitmap>(10,1.5f,true));

    private long currentSize = 0;
    private long maxSize = 1000000L;

    public BitmapLruCache() {
        long maxMemory = Runtime.getRuntime().maxMemory();
        // For example, a 256 MB maximum heap gives a 64 MB limit.
        setMaxSize(maxMemory/4);
    }

    /**
     * Removes entries from least to most recently used until the total fits, so a single bitmap
     * larger than the limit ends up evicted along with everything before it.
     */
    private void trimToSize() {
        if (currentSize <= maxSize) {
            return;
        }
        Iterator<Map.Entry<String,Bitmap>> iterator = cache.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String,Bitmap> entry = iterator.next();
            currentSize -= sizeOf(entry.getValue());
            iterator.remove();
            if (currentSize <= maxSize) {
                break;
            }
        }
        Logger.log("Clean cache. New size " + cache.size());
    }

    long sizeOf(Bitmap bitmap) {
        // For example, a 100×100 ARGB_8888 bitmap has 400 row bytes, so it counts as 40,000 bytes;
        // a null entry counts as zero.
        return bitmap == null ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
    }

    public Bitmap get(String url) {
        try {
            if (!cache.containsKey(url)) {
                return null;
            }
            return cache.get(url);
        } catch (NullPointerException e) {
            Logger.log(e);
            return null;
        }
    }

    public void clear() {
        try{
            cache.clear();
            currentSize = 0;
        }catch (NullPointerException e){
            Logger.log(e);
        }
    }

    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

    public void put(String url,Bitmap bitmap) {
        try {
            if (cache.containsKey(url)) {
                // The old bitmap's bytes are subtracted before it is replaced, so the total does
                // not count a key twice.
                currentSize -= sizeOf(cache.get(url));
            }
            cache.put(url, bitmap);
            currentSize += sizeOf(bitmap);
            trimToSize();

        } catch (Throwable th) {
            Logger.log(th);
        }
    }
}
