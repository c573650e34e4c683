/*
 * Downloads images over HTTP with one shared OkHttp client, downsamples them, stores them in
 * BitmapMemoryCache and reports to callbacks. The first instance constructed builds the client and
 * adds a disk cache only when external-storage write permission is granted. load merges concurrent
 * requests for the same URL through a static map of callback lists, so one network call serves
 * every waiting callback. While the instance that issued a request is paused, its last-registered
 * callback is skipped when results arrive.
 */
package com.netease.epay.sdk.base.image;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.netease.epay.sdk.base.core.SdkConfig;
import com.netease.epay.sdk.base.util.PermissionUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageDownloader {
    private static OkHttpClient client;

    /**
     * The client is set up once per process under a class lock, so later constructors and their
     * contexts do not change it. A custom cache path that is missing and cannot be created falls
     * back to getDiskCacheDir.
     */
    public ImageDownloader(Context context) {
        if (client == null) {
            synchronized (ImageDownloader.class) {
                if (client == null) {
                    Cache cache = null;
                    // Without this permission no Cache is built, and responses are not kept on
                    // disk.
                    if (PermissionUtils.hasSelfPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        String customerCachePath = SdkConfig.customerCachePath;
                        File file;
                        if (customerCachePath != null) {
                            file = new File(customerCachePath);
                            if (!file.exists() && !file.mkdirs()) {
                                file = getDiskCacheDir(context);
                            }
                        } else {
                            file = getDiskCacheDir(context);
                        }
                        long size = computeCacheSize(file);
                        cache = new Cache(file, size);
                    }
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .retryOnConnectionFailure(true)
                            .connectTimeout(10, TimeUnit.SECONDS);
                    if (cache != null) {
                        builder.cache(cache);
                    }
                    client = builder.build();
                }
            }
        }
    }

    public interface LoadCallback {
        void onSuccess(String url, Bitmap bitmap);

        void onFailed(String reason);
    }

    //避免加载多次
    private static Map<String, List<LoadCallback>> pendingRequests = new Hashtable<>();

    /**
     * This is read when results arrive, not when the request starts, so it holds whichever
     * callback this instance passed to load most recently.
     */
    private LoadCallback lastCallback;

    /**
     * A null url throws, and a non-http URL fails synchronously on the calling thread; https also
     * passes the prefix check. If the URL is already in flight, the callback only joins the list,
     * even with a different size, so it receives a bitmap decoded at the first request's size.
     */
    public void load(String url, final LoadCallback callback, Size size) {
        if (!url.startsWith("http")) {
            callback.onFailed("FileUrl is not a http url:" + url);
        } else {
            lastCallback = callback;
            List<LoadCallback> callbacks = pendingRequests.get(url);//查找请求url
            if (callbacks != null) {
                if (!callbacks.contains(callback)) {//如果此次的请求callback不存在，就加入。
                    callbacks.add(callback);
                }
            } else {
                callbacks = Collections.synchronizedList(new ArrayList<LoadCallback>());
                callbacks.add(callback);
                pendingRequests.put(url, callbacks);

                Request request = new Request.Builder()
                        .url(url)
                        .build();

                currentCall = client.newCall(request);
                currentCall.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        e.printStackTrace();
                        //发生异常的时候，需要通知所有请求改url的callback告知失败
                        List<LoadCallback> callbacks = pendingRequests.remove(url);
                        if (callbacks != null) {
                            //如果paused，通知中除了最后准备朝外界传递的回调以外的其它都通知。
                            for (LoadCallback cb : callbacks) {
                                // The message passed to onFailed can be null when the exception
                                // carries none.
                                if (!paused || cb != lastCallback) {
                                    cb.onFailed(e.getMessage());
                                }
                            }
                            callbacks.clear();
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // Runs on an OkHttp worker thread, not the main thread. The whole body
                            // is read into memory, and the HTTP status is not checked, so an
                            // undecodable error body ends in the null-bitmap branch.
                            Bitmap bitmap = BitmapUtils.decodeSampledBytes(response.body().bytes(), size.width, size.height);
                            if (bitmap != null) {
                                // The bitmap is cached under the key for the requested size before
                                // any callback fires, so a later lookup with the same size can
                                // hit.
                                BitmapMemoryCache.getInstance().put(BitmapUtils.buildCacheKey(url, size.width, size.height), bitmap);
                                List<LoadCallback> callbacks = pendingRequests.remove(url);
                                if (callbacks != null) {
                                    for (LoadCallback cb : callbacks) {
                                        if (!paused || cb != lastCallback) {
                                            cb.onSuccess(url, bitmap);
                                        }
                                    }
                                    callbacks.clear();
                                }
                            } else {
                                // Failures go through onFailure, so the pending list is removed
                                // and notified the same way as network errors.
                                onFailure(call, new IOException("Failed to decode bitmap."));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFailure(call, new IOException(e.getMessage()));
                        }
                    }
                });
            }
        }
    }

    private Call currentCall;

    private boolean paused = false;

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }


    /**
     * 根据总空间计算下载缓存大小。
     */
    private long computeCacheSize(File dir) {
        long size = -1;
        try {
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            long blockSize;
            long total;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                total = statFs.getBlockCount();
                // The product below is the total capacity, not free space.
                blockSize = statFs.getBlockSize();
            } else {
                total = statFs.getBlockCountLong();
                blockSize = statFs.getBlockSizeLong();
            }
            // Uses one fiftieth of the volume's total size, clamped to 5–50 MB. A 64 GB volume
            // gives about 1.28 GB, capped to 50 MB, and a 128 MB volume gives about 2.56 MB,
            // raised to 5 MB.
            size = total * blockSize / 50;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // StatFs throws IllegalArgumentException for a path it cannot read, and the minimum 5
            // MB is then used.
            size = 5 * 1024 * 1024;
        }
        size = Math.min(size, 50 * 1024 * 1024);
        size = Math.max(size, 5 * 1024 * 1024);
        return size;
    }

    /**
     * 获取磁盘路径用作下载缓存。
     */
    private File getDiskCacheDir(final Context context) {
        File file = null;
        // External storage is used when mounted, and otherwise the app's internal cache directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File appDir = Environment.getExternalStorageDirectory();
            file = new File(appDir, "/epaysdk/caches/img/");
        }

        if (file == null) {
            file = new File(context.getApplicationContext().getCacheDir(), "/epaysdk/caches/img/");
        }

        // A failed mkdirs is ignored, so the returned directory may not exist.
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
}
