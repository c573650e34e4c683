/*
 * Builds the app's Retrofit instances and turns service interfaces into callable proxies through
 * one lazily created ApiClient. getInstance returns the holder-owned singleton, getRetrofit asks
 * it for its Retrofit through getService, and createService builds a proxy from that Retrofit.
 * Instances made by buildService target ServerUrl.getServerUrl and use RxJava2 call adapters with
 * GsonUtil's Gson. configure puts HostRewriteInterceptor ahead of the interceptors already in the
 * client builder, so requests to the server host have their URL replaced by RequestSigner.signUrl
 * first. buildRetrofit keeps a separate cached instance aimed at Define.voiceUploadUrl.
 */
package com.netease.gameforums.common.net;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.utils.gson.GsonUtil;
import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.common.api.define.ServerUrl;
import com.netease.gameforums.net.ApiServiceBase;
import com.netease.gameforums.net.NetClientManager;
import com.netease.gameforums.net.interceptor.HttpLogInterceptor;
import com.netease.gameforums.net.interceptor.TimeoutInterceptor;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 工具类
 */
public class ApiClient extends ApiServiceBase {
    /**
     * Guards the lazy creation in buildRetrofit, so concurrent callers cannot each build and
     * publish a different instance.
     */
    private static final Object lock = new Object();
    private static Retrofit retrofitInstance;

    public static <T> T createService(Class<T> clz) {
        return getRetrofit().create(clz);
    }

    public static Retrofit getRetrofit() {
        return getInstance().getService();
    }

    /**
     * The cached instance has no converter factory, so its service methods can only use types
     * Retrofit converts by itself, such as ResponseBody.
     */
    public static Retrofit buildRetrofit() {
        synchronized (lock) {
            if (retrofitInstance == null) {
                Retrofit.Builder builder = new Retrofit.Builder();
                builder.client(new OkHttpClient.Builder()
                        .addInterceptor(new HttpLogInterceptor())
                        .build());
                builder.baseUrl(Define.voiceUploadUrl);
                builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
                retrofitInstance = builder.build();
            }
            return retrofitInstance;
        }
    }

    public static ApiClient getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The JVM initializes this class on the first getInstance call and does so thread-safely, so
     * the singleton is created once without a lock.
     */
    private static class InstanceHolder {
        private final static ApiClient instance = new ApiClient();
    }

    private ApiClient() {
    }

    @Override
    protected Retrofit buildService(OkHttpClient client) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(client);
        builder.baseUrl(ServerUrl.getServerUrl());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create(GsonUtil.INSTANCE.getGson()));
        return builder.build();
    }

    @Override
    protected Retrofit buildServiceForUrl(OkHttpClient client, String baseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder();
        // Builds its own client, whose interceptors run in this order: logging, then
        // NetClientManager's download interceptor, then the timeout interceptor.
        OkHttpClient cc = new OkHttpClient.Builder()
                .addInterceptor(new HttpLogInterceptor())
                .addInterceptor(NetClientManager.INSTANCE.getDownloadInterceptor())
                .addInterceptor(new TimeoutInterceptor())
                .build();
        builder.client(cc);

        // A null or empty baseUrl falls back to the default server, e.g.
        // buildServiceForUrl(client, "") targets ServerUrl.getServerUrl().
        builder.baseUrl(TextUtils.isEmpty(baseUrl) ? ServerUrl.getServerUrl() : baseUrl);
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create(GsonUtil.INSTANCE.getGson()));
        return builder.build();
    }

    @Override
    public void configure(@NonNull OkHttpClient.Builder builder) {
        builder.interceptors().add(0, new HostRewriteInterceptor());
    }

    static class HostRewriteInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Requests to any other host pass through unchanged.
            if (!TextUtils.equals(request.url().host(), ServerUrl.getServerHost())) {
                return chain.proceed(request);
            }
            if (request.url().host().startsWith("https://g.fp")){
                return chain.proceed(request);
            }
            String method = request.method();
            // Only POST is flagged to the signer; the request is rebuilt with the returned URL and
            // keeps its method, headers and body.
            HttpUrl url = RequestSigner.signUrl(request.url(), TextUtils.equals(method, "POST"));
            return chain.proceed(request.newBuilder().url(url).build());
        }
    }
}
