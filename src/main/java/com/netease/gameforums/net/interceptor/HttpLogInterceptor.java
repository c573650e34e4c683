package com.netease.gameforums.net.interceptor;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.utils.log.NELog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and the status of its response while logging is on.
 */
public class HttpLogInterceptor implements Interceptor {
    private static final String TAG = "Http";

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        if (!NELog.LOG_ENABLE) {
            return chain.proceed(request);
        }
        long start = System.currentTimeMillis();
        NELog.d(TAG, "--> " + request.method() + " " + request.url());
        try {
            Response response = chain.proceed(request);
            NELog.d(TAG, "<-- " + response.code() + " " + request.url() + " (" + (System.currentTimeMillis() - start) + "ms)");
            return response;
        } catch (IOException e) {
            NELog.e(TAG, "<-- failed " + request.url(), e);
            throw e;
        }
    }
}
