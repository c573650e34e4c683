/*
 * OkHttp interceptor that makes every request bypass the cache and go to the network.
 */
package com.netease.cc.common.okhttp.utils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkForceInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // Requests already marked no-cache pass through unchanged. All others get FORCE_NETWORK,
        // which replaces any existing Cache-Control header.
        if (request.cacheControl().noCache()) {
            return chain.proceed(request);
        }

        Request requestNew = request.newBuilder()
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();

        return chain.proceed(requestNew);
    }
}
