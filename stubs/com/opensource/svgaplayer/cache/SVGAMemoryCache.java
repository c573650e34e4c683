// Stand-in for the SVGAPlayer fork's memory cache of parsed movies: least recently used, bounded by
// the total file size in KB.
package com.opensource.svgaplayer.cache;

import android.util.LruCache;

public class SVGAMemoryCache extends LruCache<String, SVGACacheItem> {

    private SVGAMemoryCache(int maxKb) {
        super(maxKb);
    }

    public static SVGAMemoryCache create(int maxKb) {
        return new SVGAMemoryCache(maxKb);
    }

    @Override
    protected int sizeOf(String key, SVGACacheItem value) {
        return Math.max(1, value.getSize() / 1024);
    }
}
