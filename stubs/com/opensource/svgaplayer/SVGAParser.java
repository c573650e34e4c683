// Stand-in for SVGAPlayer's SVGAParser (SVGAPlayer-Android is not served by any registry), with the
// fork's memory cache and stream decoding that its UrlParser builds on. It reads the movie header of
// both SVGA formats: 1.x (a zip holding the JSON movie.spec) and 2.x (the zlib-deflated protobuf
// MovieEntity, or a zip holding movie.binary): view box, frame rate and frame count.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.opensource.svgaplayer.cache.SVGACacheItem;
import com.opensource.svgaplayer.cache.SVGAMemoryCache;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError(Exception e);
    }

    /** Fetches a URL; the default one reads it with URL.openStream on the parser's thread. */
    public static class FileDownloader {
        public void resume(URL url, Function1<? super InputStream, Unit> complete, Function1<? super Exception, Unit> failure) {
            try (InputStream in = url.openStream()) {
                complete.invoke(in);
            } catch (Exception e) {
                failure.invoke(e);
            }
        }
    }

    private static final ExecutorService threadPool = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Context context;
    private FileDownloader fileDownloader = new FileDownloader();
    private SVGAMemoryCache cache;

    public SVGAParser(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void setFileDownloader(FileDownloader fileDownloader) {
        this.fileDownloader = fileDownloader;
    }

    public void setCache(SVGAMemoryCache cache) {
        this.cache = cache;
    }

    public SVGAMemoryCache getCache() {
        return cache;
    }

    public String buildCacheKey(String str) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return str;
        }
    }

    public void putCache(String key, URL url, SVGAVideoEntity entity, int size) {
        if (cache != null) {
            cache.put(key, new SVGACacheItem(entity, size));
        }
    }

    public void parse(String assetsName, ParseCompletion callback) {
        decodeFromAssets(assetsName, callback);
    }

    public void decodeFromAssets(final String name, final ParseCompletion callback) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = context.getAssets().open(name)) {
                    complete(decodeInputStream(in, buildCacheKey("file:///assets/" + name)).getFirst(), callback);
                } catch (Exception e) {
                    fail(e, callback);
                }
            }
        });
    }

    public void decodeFromURL(final URL url, final ParseCompletion callback) {
        final String key = buildCacheKey(url.toString());
        SVGACacheItem item = cache == null ? null : cache.get(key);
        if (item != null) {
            complete(item.getEntity(), callback);
            return;
        }
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                fileDownloader.resume(url, new Function1<InputStream, Unit>() {
                    @Override
                    public Unit invoke(InputStream in) {
                        try {
                            Pair<SVGAVideoEntity, Integer> parsed = decodeInputStream(in, key);
                            putCache(key, url, parsed.getFirst(), parsed.getSecond());
                            complete(parsed.getFirst(), callback);
                        } catch (Exception e) {
                            fail(e, callback);
                        }
                        return Unit.INSTANCE;
                    }
                }, new Function1<Exception, Unit>() {
                    @Override
                    public Unit invoke(Exception e) {
                        fail(e, callback);
                        return Unit.INSTANCE;
                    }
                });
            }
        });
    }

    /** Parses one SVGA file; gives the movie and the file's size in bytes. */
    public Pair<SVGAVideoEntity, Integer> decodeInputStream(InputStream in, String cacheKey) throws IOException {
        byte[] bytes = readAll(in);
        if (bytes.length > 1 && bytes[0] == 'P' && bytes[1] == 'K') {
            ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes));
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                if ("movie.binary".equals(entry.getName())) {
                    return new Pair<>(decodeMovieEntity(readAll(zip)), bytes.length);
                }
                if ("movie.spec".equals(entry.getName())) {
                    return new Pair<>(decodeMovieSpec(new String(readAll(zip), "UTF-8")), bytes.length);
                }
            }
            throw new IOException("no movie in svga archive");
        }
        return new Pair<>(decodeMovieEntity(readAll(new InflaterInputStream(new ByteArrayInputStream(bytes)))), bytes.length);
    }

    private static SVGAVideoEntity decodeMovieSpec(String spec) throws IOException {
        try {
            JSONObject movie = new JSONObject(spec).getJSONObject("movie");
            JSONObject viewBox = movie.getJSONObject("viewBox");
            return new SVGAVideoEntity(viewBox.getDouble("width"), viewBox.getDouble("height"),
                    movie.optInt("fps", 20), movie.optInt("frames", 0));
        } catch (Exception e) {
            throw new IOException("bad movie.spec", e);
        }
    }

    /** MovieEntity field 2 is MovieParams: viewBoxWidth (1, float), viewBoxHeight (2, float), fps (3), frames (4). */
    private static SVGAVideoEntity decodeMovieEntity(byte[] data) throws IOException {
        ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        while (buf.hasRemaining()) {
            long tag = readVarint(buf);
            if (tag >>> 3 == 2 && (tag & 7) == 2) {
                int end = (int) readVarint(buf) + buf.position();
                float width = 0, height = 0;
                int fps = 20, frames = 0;
                while (buf.position() < end) {
                    long t = readVarint(buf);
                    int field = (int) (t >>> 3);
                    if ((t & 7) == 5) {
                        float v = buf.getFloat();
                        if (field == 1) width = v;
                        if (field == 2) height = v;
                    } else if ((t & 7) == 0) {
                        long v = readVarint(buf);
                        if (field == 3) fps = (int) v;
                        if (field == 4) frames = (int) v;
                    } else {
                        skip(buf, t);
                    }
                }
                return new SVGAVideoEntity(width, height, fps, frames);
            }
            skip(buf, tag);
        }
        throw new IOException("no movie params in svga");
    }

    private static void skip(ByteBuffer buf, long tag) throws IOException {
        switch ((int) (tag & 7)) {
            case 0: readVarint(buf); break;
            case 1: buf.position(buf.position() + 8); break;
            case 2: int n = (int) readVarint(buf); buf.position(buf.position() + n); break;
            case 5: buf.position(buf.position() + 4); break;
            default: throw new IOException("bad wire type " + (tag & 7));
        }
    }

    private static long readVarint(ByteBuffer buf) {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = buf.get();
            value |= (long) (b & 0x7f) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void complete(final SVGAVideoEntity entity, final ParseCompletion callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onComplete(entity);
                }
            }
        });
    }

    private static void fail(final Exception e, final ParseCompletion callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }
}
