/*
 * Gives every subclass one static Retrofit instance, built once by whichever subclass is
 * constructed first, through that subclass's buildService and configure hook. createService builds
 * further Retrofit instances for other base URLs. The static listener methods register or remove
 * download listeners by URL on the interceptor that the managed client uses.
 */
package com.netease.gameforums.net;

import com.netease.gameforums.net.download.DownloadListener;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * 与服务器交互基类，封装自定义获取service方法
 */
@SuppressWarnings({"SameReturnValue", "unused"})
public abstract class ApiServiceBase implements NetClientManager.ClientConfigurer {

    protected static volatile Retrofit retrofitService;

    /**
     * 首次创建时初始化共享的Retrofit实例
     */
    @SuppressWarnings({"unchecked"})
    public ApiServiceBase() {
        if (retrofitService == null) {
            synchronized (ApiServiceBase.class) {
                if (retrofitService == null) {
                    // Passing this as the configurer applies the subclass's configure step to a
                    // new builder. If no base client existed yet, those settings become the base
                    // client for all later callers.
                    retrofitService = buildService(NetClientManager.INSTANCE.reCreateOkHttpClient(ApiServiceBase.this));
                }
            }
        }
    }

    public static void removeDownloadListener(String url) {
        NetClientManager.INSTANCE.getDownloadInterceptor().removeListener(url);
    }

    public Retrofit getService() {
        return retrofitService;
    }

    /**
     * 通过baseUrl创建service
     */
    @SuppressWarnings({"ConstantConditions"})
    public Retrofit createService(String baseUrl) {
        return buildServiceForUrl(NetClientManager.INSTANCE.getOkHttpClient(null), baseUrl);
    }

    /**
     * 从okHttpClient获取缺省配置生成service
     */
    protected abstract Retrofit buildService(OkHttpClient okHttpClient);

    /**
     * 从okHttpClient获取缺省配置通过baseUrl自定义生成service
     */
    protected abstract Retrofit buildServiceForUrl(OkHttpClient okHttpClient, String baseUrl);

    public static void setDownloadListener(String url, DownloadListener listener) {
        NetClientManager.INSTANCE.getDownloadInterceptor().addListener(url, listener);
    }

}
