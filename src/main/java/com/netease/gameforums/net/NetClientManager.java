/*
 * Enum singleton that lazily builds and caches two OkHttp clients. The API client has logging,
 * download, cache and timeout interceptors, with TLS set up from a keystore in assets; the image
 * client is plain. The interceptors are created once and shared, so download listeners apply to
 * the cached client and to each client that reCreateOkHttpClient derives from it.
 */
package com.netease.gameforums.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.gameforums.baselib.utils.FileUtil;
import com.netease.gameforums.net.download.DownloadInterceptor;
import com.netease.gameforums.net.interceptor.CacheInterceptor;
import com.netease.gameforums.net.interceptor.HttpLogInterceptor;
import com.netease.gameforums.net.interceptor.TimeoutInterceptor;
import com.netease.gameforums.net.ssl.CompositeTrustManager;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

/**
 * http通信客户端管理类
 */
@SuppressWarnings({"NullableProblems"})
public enum NetClientManager {
    INSTANCE;

    private static final int CONNECTION_COUNT = 50;
    private static final int IMG_CONNECTION_COUNT = 20;
    private static final int DEFAULT_TIME_OUT = 10;

    private OkHttpClient okHttpClient;
    private OkHttpClient imageHttpClient;

    public String key;

    private HttpLogInterceptor mHttpLogInterceptor;
    private DownloadInterceptor mDownloadInterceptor;

    private HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    private void initOkHttpClient(@Nullable ClientConfigurer configurer) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Application interceptors run in the order they are added, so logging sees each call
        // first. The pool keeps up to CONNECTION_COUNT idle connections for 5 minutes.
        builder.addInterceptor(getHttpLogInterceptor())
                .addInterceptor(getDownloadInterceptor())
                .addInterceptor(new CacheInterceptor())
                .addInterceptor(new TimeoutInterceptor())
                .connectionPool(new ConnectionPool(CONNECTION_COUNT, 5, TimeUnit.MINUTES))
                .connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);

        if (configurer != null) {
            // The configurer runs before the TLS block, so any sslSocketFactory or
            // hostnameVerifier it sets is replaced whenever the keystore loads successfully.
            configurer.configure(builder);
        }

        KeyStore keyStore;
        try {
            InputStream is;
            keyStore = KeyStore.getInstance("BKS");
            is = FileUtil.getAssetsInputStream("key.bks");
            // Needs NetWorkManager.init to have set the key first. A null key throws
            // NullPointerException, which the catch does not cover, while the caught failures
            // still let the client be built with default TLS.
            keyStore.load(is, NetWorkManager.INSTANCE.getSslKey().toCharArray());
            if (is != null) {
                is.close();
            }
            builder
                    .sslSocketFactory(getSSLSocketFactory(keyStore), new CompositeTrustManager(keyStore))
                    .hostnameVerifier(getHostnameVerifier());
        } catch (IOException | CertificateException | NoSuchAlgorithmException | KeyStoreException | KeyManagementException e) {
            e.printStackTrace();
        }

        // The built client is cached for getOkHttpClient and reCreateOkHttpClient. Its dispatcher
        // limit is then raised from OkHttp's default of 5 requests per host to CONNECTION_COUNT.
        okHttpClient = builder.build();

        //为每个域名设置最大允许请求数
        okHttpClient.dispatcher().setMaxRequestsPerHost(CONNECTION_COUNT);
    }

    public DownloadInterceptor getDownloadInterceptor() {
        if (mDownloadInterceptor == null) {
            mDownloadInterceptor = new DownloadInterceptor();
        }
        return mDownloadInterceptor;
    }

    public HttpLogInterceptor getHttpLogInterceptor() {
        if (mHttpLogInterceptor == null) {
            mHttpLogInterceptor = new HttpLogInterceptor();
        }
        return mHttpLogInterceptor;
    }

    /**
     * 图片加载专用的okHttpClient
     */
    public OkHttpClient getImageOkHttpClient() {
        if (imageHttpClient == null) {
            // Built once on first use, with no interceptors or custom TLS, its own pool of
            // IMG_CONNECTION_COUNT idle connections and the same number as its per-host request
            // limit.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectionPool(new ConnectionPool(IMG_CONNECTION_COUNT, 5, TimeUnit.MINUTES))
                    .connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                    .writeTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
            imageHttpClient = builder.build();
            //为每个域名设置最大允许请求数
            imageHttpClient.dispatcher().setMaxRequestsPerHost(IMG_CONNECTION_COUNT);
        }
        return imageHttpClient;
    }

    public OkHttpClient getOkHttpClient(@Nullable ClientConfigurer configurer) {
        if (okHttpClient == null) {
            // The configurer is used only when this call creates the client; once a client is
            // cached, configurers passed here are ignored.
            initOkHttpClient(configurer);
        }
        return okHttpClient;
    }

    public SSLSocketFactory getSSLSocketFactory(KeyStore keyStore) throws KeyStoreException, NoSuchAlgorithmException, KeyManagementException, NullPointerException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        String algorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(algorithm);
        tmf.init(keyStore);
        // No key managers are passed, so no client certificate is offered; trust checks go to the
        // managers built from the keystore.
        sslContext.init(null, CompositeTrustManager.createTrustManagers(keyStore), new SecureRandom());
        SSLSocketFactory result = sslContext.getSocketFactory();
        // Sets the socket factory and hostname verifier for every later HttpsURLConnection in the
        // process, not just for OkHttp.
        HttpsURLConnection.setDefaultSSLSocketFactory(result);
        HttpsURLConnection.setDefaultHostnameVerifier(getHostnameVerifier());
        return result;
    }

    /**
     * 在原okHttpClient基础上，重新配置
     */
    public OkHttpClient reCreateOkHttpClient(@Nullable ClientConfigurer configurer) {
        if (okHttpClient == null) {
            // When nothing is cached yet, the configurer's settings go into the shared base
            // client, which later getOkHttpClient callers also receive.
            initOkHttpClient(configurer);
            return okHttpClient;
        }
        // newBuilder starts from the cached client's settings and shares its connection pool and
        // dispatcher. The result is not cached, so each call builds a new client.
        OkHttpClient.Builder builder = okHttpClient.newBuilder();
        if (configurer != null) {
            configurer.configure(builder);
        }
        return builder.build();
    }

    public interface ClientConfigurer {
        void configure(@NonNull OkHttpClient.Builder builder);
    }
}
