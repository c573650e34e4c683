/*
 * Single entry point that starts image loads into views and owns the shared memory cache. load
 * tags the view with the request key and then picks one path: it shows the error resource for an
 * invalid URL, shows a cached bitmap, or queues a NetworkLoadTask on TaskExecutor. release clears
 * the cache and drops the instance, so the next getInstance call builds a fresh one.
 */
package com.netease.mpay.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.netease.mpay.Logger;
import com.netease.mpay.widget.TaskExecutor;

public class ImageLoader {

    private static ImageLoader instance = null;

    @Nullable
    private BitmapLruCache memoryCache;

    private ImageLoader(){
        memoryCache = null;
    }

    public static synchronized ImageLoader getInstance(){
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public static void release() {
        if (instance != null) {
            if (instance.memoryCache != null) {
                instance.memoryCache.clear();
            }
            instance = null;
        }
    }

    public void load(Context context, String serverUrl, ImageView target, ImageRequest request) {
        // The tag is set before any asynchronous work starts, so this check also skips a repeat
        // call for the same key while the first load is still running.
        if (request.matchesTag(target)) {
            return;
        }
        String key = request.getKey();
        target.setTag(key);
        // A null or empty URL fails this check and gets the error resource.
        if (!URLUtil.isValidUrl(request.url)) {
            ImageDisplay.setResource(context, target, request);
            return;
        }
        Bitmap cached = getMemoryCache().get(key);
        if (cached != null) {
            Logger.log(String.format("load bitmap %s from cache memory", request.url));
            ImageDisplay.setBitmap(context, target, request, cached);
            return;
        }
        TaskExecutor.getInstance().execute(new NetworkLoadTask(context,serverUrl,target,request));
    }

    /**
     * Synchronized so that worker threads in NetworkLoadTask and callers of load cannot create two
     * caches.
     */
    synchronized BitmapLruCache getMemoryCache() {
        if (memoryCache == null) {
            memoryCache = new BitmapLruCache();
        }
        return memoryCache;
    }
}
