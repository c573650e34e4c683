/*
 * Holds one Retrofit instance shared by live-service calls. It is configured with a logging OkHttp
 * client, the RxJava2 adapter, the app's Gson, and a base URL chosen from CCGRoomSDKMgr.isDebug at
 * build time. The first getRetrofitInstance or create call loads InstanceHolder, whose constructor
 * builds the instance unless init already stored one. init always builds a fresh instance and
 * replaces the shared field. Services made by create stay bound to the Retrofit that built them.
 */
package com.netease.gameforums.live.cc.http;

import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.gameforums.baselib.utils.gson.GsonUtil;
import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.net.interceptor.HttpLogInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class CCHttpClient {

    /**
     * Volatile so a Retrofit stored by one thread is seen fully built by other threads that read
     * it without the lock.
     */
    private static volatile Retrofit retrofit;

    private CCHttpClient() {
        // Checked again inside the lock so two threads racing here build only one instance.
        if (retrofit == null) {
            synchronized (CCHttpClient.class) {
                if (retrofit == null) {
                    Retrofit.Builder builder = new Retrofit.Builder();
                    final OkHttpClient client = new OkHttpClient.Builder()
                            .addInterceptor(new HttpLogInterceptor())
                            .build();
                    builder.client(client);
                    // The debug flag is read only at build time; a later change has no effect
                    // until init runs again.
                    builder.baseUrl(CCGRoomSDKMgr.isDebug ? Define.ccDebugRoot : Define.ccRoot);
                    builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
                    builder.addConverterFactory(GsonConverterFactory.create(GsonUtil.INSTANCE.getGson()));
                    retrofit = builder.build();
                }
            }
        }
    }

    private Retrofit getRetrofit() {
        return retrofit;
    }

    public static Retrofit getRetrofitInstance() {
        return InstanceHolder.INSTANCE.getRetrofit();
    }

    public static <T> T create(Class<T> clazz) {
        return getRetrofitInstance().create(clazz);
    }

    public static void init() {
        Retrofit.Builder builder = new Retrofit.Builder();
        final OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HttpLogInterceptor())
                .build();
        builder.client(client);
        builder.baseUrl(CCGRoomSDKMgr.isDebug ? Define.ccDebugRoot : Define.ccRoot);
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create(GsonUtil.INSTANCE.getGson()));
        retrofit = builder.build();
    }

    /**
     * The JVM initializes this holder once, on first access, so INSTANCE is created at most once.
     */
    private static class InstanceHolder {
        private static final CCHttpClient INSTANCE = new CCHttpClient();
    }
}
