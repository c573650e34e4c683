/*
 * Loads SVGA animation files from a URL through an on-disk cache in the context cache directory,
 * with each file named by the lowercase MD5 hex of the URL string. Two entry points share that
 * layout. createSvgaParser plugs networkLoader into SVGAParser, which streams a cached file or
 * else downloads, saves and then streams it. createParser gives UrlParser an Observable that
 * yields the cached File or downloads one. When UrlParser reports a failed link, the error handler
 * deletes that link's cached file so the next load fetches it again.
 */
package app.svga;

import app.core.base.common.http.callback.FileCallback;
import app.core.base.common.http.callback.ResponseCallback;
import app.core.base.common.http.request.HttpRequest;
import app.net.http.HttpClient2;

import android.content.Context;

import com.netease.cc.common.log.Log;
import com.netease.cc.common.log.NativeLogWriter;
import com.netease.cc.utils.rx.RxRequests;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.url.UrlParser;
import com.opensource.svgaplayer.exception.LoadSVGAException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.Response;
import okhttp3.internal.Util;

import org.jetbrains.annotations.NotNull;


public class SvgaLoader {

    /**
     * Callback path for SVGAParser. loadFromCache returns true as soon as the cache file exists
     * and reads it asynchronously, so a cache hit never reaches the network.
     */
    private static SVGAParser.FileDownloader networkLoader = new SVGAParser.FileDownloader() {
        @Override
        public void resume(@NotNull URL url, @NotNull Function1< ? super InputStream, Unit> onSuccess, @NotNull Function1< ? super Exception, Unit> onError) {
            boolean loaded = loadFromCache(url, onSuccess, onError);
            if (!loaded) {
                Log.debug("SVGAHelper", "load network");
                loadFromNetwork(url, onSuccess, onError);
            }
        }
    };

    /**
     * Downloads the URL and writes the response body into the cache from parseResponse. Success is
     * reported when saveToCache re-reads the file, which is why onResponse does nothing.
     */
    private static void loadFromNetwork(URL url, final Function1< ? super InputStream, Unit> onSuccess, final Function1< ? super Exception, Unit> onError) {

        HttpRequest httpCall = HttpClient2.newGetBuilder().setUrl(url.toString()).build();
        httpCall.enqueue(new ResponseCallback<Void>() {
            @Override
            public void onError(Exception e, int id) {
                onError.invoke(e);
            }

            @Override
            public void onResponse(Void response, int id) {

            }
            @Override
            public Void parseResponse(Response response, int id) {
                saveToCache(url, response.body().byteStream(), onSuccess, onError);
                return null;
            }
        });
    }


    /**
     * Observable path for UrlParser. subscribeOn moves both the existence check and the download
     * subscription onto the IO scheduler.
     */
    private static UrlParser.FileFetcher urlFileLoader = new UrlParser.FileFetcher() {
        @NotNull
        @Override
        public Observable<File> loadURLAsFile(@NotNull final String url) {
            Log.debug("SVGAHelper", "loadURLAsFile:" + url);
            return Observable.just(url)
                    .map(new Function<String, File>() {
                        @Override
                        public File apply(String s) {
                            return getCacheFile(md5(url));
                        }
                    })
                    .flatMap(new Function<File, ObservableSource<File>>() {
                        @Override
                        public ObservableSource<File> apply(final File cacheKey) {
                            // An existing file is taken as complete; a corrupt one is only removed
                            // later by the handler from createErrorHandler.
                            if (cacheKey.exists()) {
                                Log.debug("SVGAHelper", "loadFromCache:" + url + ", cacheKey:" + cacheKey.toString());
                                return Observable.just(cacheKey);
                            } else {
                                return downloadFile(url);
                            }
                        }
                    }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
        }
    };

    /**
     * Each digest byte becomes two hex digits, so a computed key is 32 characters long. For
     * example, byte 0x0a gives "0a" and byte -1 gives "ff". Returns null if hashing or encoding
     * throws.
     */
    private static String md5(final String content) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] result = digest.digest(content.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : result) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same directory and name scheme as loadFromCache and saveToCache, and downloadFile passes the
     * same pair to FileCallback.
     */
    private static File getCacheFile(String cacheKey) {
        return new File(getCacheDirPath() + "/" + cacheKey);
    }

    /**
     * Returns only whether the cache file exists; the read runs later on the IO scheduler and
     * reports through onSuccess or onError. The stream is closed right after onSuccess returns, so
     * the consumer must read it within that call.
     */
    private static boolean loadFromCache(final URL url, final Function1< ? super InputStream, Unit> onSuccess, final Function1< ? super Exception, Unit> onError) {
        String cacheKey = getCacheKey(url);
        final File cacheFile = new File(CCGRoomSDKMgr.mContext.getCacheDir() + "/" + cacheKey);
        if (cacheFile.exists()) {
            Log.debug("SVGAHelper", "load cache:" + cacheKey);
            io.reactivex.Completable.fromAction(new Action() {
                @Override
                public void run() {
                    InputStream inputStream = null;
                    try {
                        inputStream = new BufferedInputStream(new FileInputStream(cacheFile));
                        onSuccess.invoke(inputStream);
                        Log.debug("SVGAHelper", "load from cache:" + url);
                    } catch (Exception e) {
                        onError.invoke(e);
                    } finally {
                        Util.closeQuietly(inputStream);
                    }
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
            return true;
        }
        return false;
    }

    /**
     * Wraps an asynchronous HTTP download in an Observable that emits the saved File once and
     * completes, or fails with the request's exception.
     */
    private static ObservableSource<File> downloadFile(final String url) {
        return Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(final ObservableEmitter<File> emitter) {
                HttpRequest call = HttpClient2.newGetBuilder().setUrl(url).build();
                // The target directory and file name match getCacheFile, so a finished download is
                // found as a cache hit next time.
                FileCallback fileCallback = new FileCallback(getCacheDirPath(), md5(url)) {
                    @Override
                    public void onResponse(File response, int id) {
                        emitter.onNext(response);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(Exception e, int id) {
                        emitter.onError(e);
                    }
                };
                call.enqueue(fileCallback);
                RxRequests.bindRequest(emitter, call);
            }
        });
    }

    private static String getCacheKey(URL url) {
        return md5(url.toString());
    }

    /**
     * Copies the stream into the cache file in 2048-byte chunks, then hands off to loadFromCache
     * to deliver the written file.
     */
    private static void saveToCache(URL url, InputStream inputStream, Function1< ? super InputStream, Unit> onSuccess, Function1<? super Exception, Unit> onError) {
        String cacheKey = getCacheKey(url);
        File file = new File(CCGRoomSDKMgr.mContext.getCacheDir() + "/" + cacheKey);
        BufferedOutputStream outputStream = null;
        try {
            if (file.exists() || file.createNewFile()) {
                outputStream = new BufferedOutputStream(new FileOutputStream(file));
                byte[] buffer = new byte[2048];
                int length;
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
                // Closed before re-reading so all buffered bytes are on disk. Nulling it keeps the
                // finally block from closing it again.
                outputStream.close();
                outputStream = null;
                loadFromCache(url, onSuccess, onError);
            }
        } catch (Exception e) {
            Util.closeQuietly(outputStream);
            outputStream = null;
            // Deletes the partial file so a truncated download is not later taken as a cache hit.
            file.delete();
            onError.invoke(e);
        } finally {
            // The response stream is closed on every outcome.
            Util.closeQuietly(inputStream);
            Util.closeQuietly(outputStream);
        }
    }

    /**
     * Gives file locations to the UrlParser path; the SVGAParser path builds the same directory
     * from getCacheDir directly.
     */
    private static String getCacheDirPath() {
        try {
            return CCGRoomSDKMgr.mContext.getCacheDir().getPath();
        } catch (Exception e) {
            NativeLogWriter.error("SVGAHelper", "getDirCache exception", e, new Object[0]);
        }
        return "";
    }

    private static SVGAParser.FileDownloader getNetworkLoader() {
        return networkLoader;
    }

    @Deprecated
    public static SVGAParser createSvgaParser(Context context) {
        SVGAParser parser = new SVGAParser(context);
        parser.setFileDownloader(getNetworkLoader());
        return parser;
    }

    /**
     * Each parser gets the shared Observable loader and a new error handler that clears bad cache
     * entries.
     */
    public static UrlParser createParser(Context context) {
        UrlParser parser = new UrlParser(context, urlFileLoader);
        parser.setErrorCallback(createErrorHandler());
        return parser;
    }

    private static Consumer<LoadSVGAException> createErrorHandler() {
        return new Consumer<LoadSVGAException>() {
            @Override
            public void accept(LoadSVGAException exception) {
                // The link is hashed the same way as on load, so this finds the file downloaded
                // for it. Deletion is attempted only when the file exists.
                File file = getCacheFile(md5(exception.getLink()));
                boolean exists = file.exists();
                boolean delete = exists && file.delete();
                Log.warn("SVGAHelper", "doOnError load svga error, exists:" + exists + ", delete:" + delete, exception, true);
            }
        };
    }
}
