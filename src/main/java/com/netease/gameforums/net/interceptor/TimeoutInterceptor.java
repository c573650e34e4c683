package com.netease.gameforums.net.interceptor;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.net.NetErrorStrings;
import com.netease.gameforums.net.ResponseException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * A request that times out fails as the default network error (code -1), so subscribers show its
 * message instead of the socket's.
 */
public class TimeoutInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        try {
            return chain.proceed(chain.request());
        } catch (SocketTimeoutException e) {
            throw new ResponseException(-1, StringUtil.getString(NetErrorStrings.net_error_default), null);
        }
    }
}
