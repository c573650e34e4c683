/*
 * Lazily picks one ResourceInterceptor for the process: the HttpURLConnection-based fetcher on SDK
 * 9 and up, the Apache HttpClient one below that. getFetcher is synchronized, so concurrent first
 * calls still create a single instance. Also holds the listener contract, the method parser and
 * the payload holder shared by the fetch code.
 */
package com.netease.mpay.widget.dns;

import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;

public class FetcherFactory {
    private static FetcherFactory instance = null;
    private ResourceInterceptor fetcher = null;

    private FetcherFactory() {
        fetcher = isSdkSupported() ? new UrlConnectionFetcher() : new HttpClientFetcher();
    }

    public static synchronized ResourceInterceptor getFetcher() {
        if (instance == null) {
            instance = new FetcherFactory();
        }
        return instance.fetcher;
    }

    public static boolean isSupported() {
        return isSdkSupported();
    }

    private static boolean isSdkSupported() {
        return Build.VERSION.SDK_INT >= 9;
    }

    public interface FetchListener {
        void onStart();
        void onError(int type, String errMsg);
        void onComplete();
        boolean isAborted();
    }

    public static final class HttpMethod {
        /**
         * Matching ignores case, so "get" gives METHOD_GET and "Post" gives METHOD_POST. Null,
         * empty or any other text gives -1.
         */
        public static int parseMethod(String method) {
            int m = -1;
            if (!TextUtils.isEmpty(method)) {
                String s = method.toUpperCase();
                if ("GET".equals(s)) {
                    m = FetchRequest.METHOD_GET;
                } else if ("POST".equals(s)) {
                    m = FetchRequest.METHOD_POST;
                }
            }
            return m;
        }
    }

    public static final class RequestPayload {
        public int statusCode;

        public byte body[];
        public HashMap<String, String> headers;
    }
}
