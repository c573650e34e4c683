/*
 * Sends Glide's network loads through an OkHttp client whose network interceptor reports download
 * progress per URL, and downloads image files by request code for the Downloader interface.
 * getInstance must run first: on its first call it swaps Glide's GlideUrl loader for the OkHttp
 * one and builds the singleton. Progress runs from the interceptor, which wraps a response body
 * only when a listener is registered for its URL. Each read of that body goes to
 * ProgressDispatcher, which turns byte counts into start, percent and finish calls on the
 * LoadListener. The callbacks map keeps the current target for each request code, so a new
 * download or a cancel clears the old one.
 */
package com.netease.gameforums.ui.manager.imageloader;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.transition.Transition;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.ui.widget.bigimageviewer.loader.glide.GlideLoaderException;
import com.netease.gameforums.ui.widget.bigimageviewer.loader.glide.ImageDownloadTarget;
import com.netease.gameforums.ui.widget.bigimage.utils.ImageFormatDetector;
import com.netease.gameforums.ui.widget.bigimage.loader.Downloader;

import app.AppContext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ImageLoadHooks implements Downloader {
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile ImageLoadHooks instance;
    /**
     * Holds at most one target per request code, because download clears the old entry before it
     * stores the new one.
     */
    private final ConcurrentHashMap<Integer, ImageDownloadTarget> callbacks =
            new ConcurrentHashMap<>();
    protected final RequestManager requestManager;

    public ImageLoadHooks(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    /**
     * Interceptor with progress
     */
    private static Interceptor createInterceptor(final ProgressCallback listener) {
        return chain -> {
            Request request = chain.request();
            Response response = chain.proceed(request);

            // Responses for unwatched URLs pass through unwrapped. The lookup drops the query, so
            // a listener for a URL also matches the same path with other parameters.
            if (!ProgressDispatcher.hasListener(String.valueOf(request.url()))) {
                return response;
            }
            // Only the body is replaced; status and headers stay as received.
            return response.newBuilder()
                    .body(new ProgressResponseBody(request.url(), response.body(), listener))
                    .build();
        };
    }

    private void clearTarget(int requestCode) {
        // Removing first and then clearing the target through Glide stops its request and releases
        // it, so its callbacks no longer reach the old caller.
        ImageDownloadTarget s = callbacks.remove(requestCode);
        if (s != null) requestManager.clear(s);
    }

    /**
     * @param glide glide instance
     * @param client client to build on, or null for a new one
     */
    public static ImageLoadHooks getInstance(Glide glide,
                                             OkHttpClient client) {
        // Double-checked locking: after the first call, the glide and client arguments are
        // ignored.
        if(instance == null) {
            synchronized (ImageLoadHooks.class) {
                if(instance == null) {
                    OkHttpClient.Builder builder;
                    if (client != null) {
                        builder = client.newBuilder();
                    } else {
                        builder = new OkHttpClient.Builder();
                    }
                    // As a network interceptor, it sees only responses that actually come over the
                    // network. The one ProgressDispatcher instance holds no state of its own; its
                    // maps are static.
                    builder.addNetworkInterceptor(createInterceptor(new ProgressDispatcher()));

                    // After this, Glide fetches GlideUrl models to InputStream through the built
                    // client, so those loads pass the progress interceptor.
                    glide.getRegistry().replace(GlideUrl.class,
                            InputStream.class, new OkHttpUrlLoader.Factory(builder.build()));
                    // The RequestManager is tied to the application context, so its downloads are
                    // not paused or cleared by an activity's lifecycle.
                    instance = new ImageLoadHooks(Glide.with(AppContext.getAppContext()));
                }
            }
        }
        return instance;
    }

    public static void removeProgressListener(String url) {
        ProgressDispatcher.removeListener(url);
    }

    /**
     * A second listener for the same URL, query ignored, replaces the first.
     */
    public static void addProgressListener(String url, LoadListener listener) {
        ProgressDispatcher.addListener(url, listener);
    }


    @Override
    public void download(int requestCode, Uri uri, DownloadCallback callback) {
        // Forwards Glide's lifecycle and the progress events of ImageDownloadTarget to the
        // caller's DownloadCallback.
        final ImageDownloadTarget s = new ImageDownloadTarget(uri.toString()) {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onProgress(int p) {
                callback.onProgress(p);
            }

            @Override
            public void onResourceReady(@NonNull File resource, Transition<? super File> glideAnimation) {
                super.onResourceReady(resource, glideAnimation);
                // On success, onCacheHit runs first with the file's detected format, then
                // onSuccess with the same file.
                callback.onCacheHit(ImageFormatDetector.detectFormat(resource), resource);
                callback.onSuccess(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                callback.onFail(new GlideLoaderException(errorDrawable));
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        };
        // The order matters: clear any earlier target for this code, store the new one, then start
        // it, so cancel(requestCode) always finds the live target.
        clearTarget(requestCode);
        putLoader(requestCode, s);
        downloadUri(uri, s);
    }

    /**
     * downloadOnly yields the file Glide keeps in its disk cache, not a decoded image.
     */
    protected void downloadUri(Uri uri, com.bumptech.glide.request.target.Target<File> s) {
        NELog.i("downuri", uri);
        requestManager.downloadOnly()
                .load(uri)
                .into(s);
    }

    @Override
    public void cancel(int requestCode) {
        clearTarget(requestCode);
    }

    private void putLoader(int requestCode, ImageDownloadTarget s) {
        callbacks.put(requestCode, s);
    }

    public interface ImageLoadView extends LoadListener {
        void setListener(LoadListener listener);
        void setKey(String key);
    }

    public interface LoadListener {
        void onStart();

        void onProgress(int percent);

        void onFinish();

        abstract class ImageLoadListener implements LoadListener {

        }
    }

    private interface ProgressCallback {
        void onBytesProgress(HttpUrl url, long bytesRead, long totalBytes);
    }

    private static class ProgressResponseBody extends ResponseBody{
        private final HttpUrl url;
        private final ResponseBody body;
        private final ProgressCallback listener;
        private BufferedSource bufferedSource;

        ProgressResponseBody(HttpUrl url, ResponseBody body, ProgressCallback listener) {
            this.url = url;
            this.body = body;
            this.listener = listener;
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public BufferedSource source() {
            // Built once, so repeated source() calls share one buffer and one running byte count.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(wrapWithProgress(body.source()));
            }
            return bufferedSource;
        }

        private Source wrapWithProgress(Source source) {
            return new ForwardingSource(source) {
                private long bytesRead = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    long sum = body.contentLength();
                    // At end of stream the count is set to the full length, so the dispatcher sees
                    // totalBytes <= downloadedBytes and sends onFinish. When contentLength is -1,
                    // the first read already meets that test.
                    if (read == -1) {
                        bytesRead = sum;
                    } else {
                        bytesRead += read;
                    }
                    listener.onBytesProgress(url, bytesRead, sum);
                    return read;
                }
            };
        }
    }

    private static class ProgressDispatcher implements ProgressCallback {
        /**
         * Every access goes through the class lock, since the interceptor's network threads and UI
         * callers share these maps.
         */
        private static final WeakHashMap<String, LoadListener> listeners =
                new WeakHashMap<>();
        /**
         * Last percent sent per URL; no entry means onStart has not been sent since the listener
         * was added.
         */
        private static final Map<String, Integer> progress = new HashMap<>();

        static synchronized void addListener(String url, LoadListener listener) {
            listeners.put(normalizeUrl(url), listener);
        }

        static synchronized void removeListener(String url) {
            listeners.remove(normalizeUrl(url));
            progress.remove(normalizeUrl(url));
        }

        private static String normalizeUrl(String url){
            // Keeps the part before the first '?', so "path?w=1" and "path?w=2" share one key.
            return url.split("\\?")[0];
        }

        static synchronized boolean hasListener(String url) {
            return listeners.containsKey(normalizeUrl(url));
        }

        /**
         * Example with totalBytes 1000: a first read of 333 sends onStart and 33, a later total of
         * 339 still gives 33 and sends nothing, 400 sends 40, and the end-of-stream read sends
         * onFinish and removes both entries. Later reads of that URL then find no listener.
         */
        public void onBytesProgress(HttpUrl url, long downloadedBytes, long totalBytes) {
            synchronized (ProgressDispatcher.class) {
            final String key = normalizeUrl(url.toString());
            LoadListener listener = listeners.get(key);
            if (listener == null) {
                return;
            }
            Integer start = progress.get(key);
            // If the first event already finishes the download, the listener gets onStart and then
            // onFinish with no progress in between.
            if (start == null) listener.onStart();

            if (totalBytes <= downloadedBytes) {
                listener.onFinish();
                removeListener(key);
            } else {
                // reduce percent int result count
                int percent = (int) ((downloadedBytes / (float) totalBytes) * 100);
                if (start == null || percent != start) {
                    progress.put(key, percent);
                    listener.onProgress(percent);
                }
            }
            }
        }
    }
}
