package com.netease.epay.sdk.base.network;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.netease.epay.sdk.ResponseParser;
import com.netease.epay.sdk.base.BuildConfig;
import com.netease.epay.sdk.base.util.BackgroundDispatcher;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.base.util.UIDispatcher;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Posts signed requests to the epay server (BuildConfig.urlPrefix + url) off the main thread and
 * hands each answer, on the main thread, to the parse callback.
 */
public class HttpClient {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
    private static final Gson gson = new Gson();
    private static IParseCallback parseCallback = new ResponseParser();

    public static void setParseCallback(IParseCallback callback) {
        parseCallback = callback;
    }

    public static <T> void startRequest(String url, JSONObject params, boolean isHome, FragmentActivity activity, INetCallback<T> callback) {
        send(new EpayNetRequest(url, isHome, params, null), activity, callback);
    }

    /**
     * withUi false keeps failures off the screen: the callback alone hears of them.
     */
    public static <T> void startRequest(String url, JSONObject params, boolean isHome, FragmentActivity activity, INetCallback<T> callback, boolean withUi) {
        send(new EpayNetRequest(url, isHome, params, null), withUi ? activity : null, callback);
    }

    public static <T> void startRequest(String url, IParamsCallback params, boolean isHome, FragmentActivity activity, INetCallback<T> callback) {
        send(new EpayNetRequest(url, isHome, null, params), activity, callback);
    }

    private static <T> void send(final EpayNetRequest netRequest, final FragmentActivity activity, final INetCallback<T> callback) {
        BackgroundDispatcher.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (netRequest.reqParams == null) {
                    netRequest.reqParams = netRequest.preParamsRequestInit.getJsonObject();
                }
                final Request request = new Request.Builder().url(BuildConfig.urlPrefix + netRequest.url).tag(netRequest)
                        .post(Base64DataConverter.convertRequest(netRequest.url, netRequest.reqParams)).build();
                NewBaseResponse<T> response;
                Exception error = null;
                try (Response httpResponse = client.newCall(request).execute()) {
                    response = read(Base64DataConverter.convert(netRequest.url, httpResponse), callback);
                } catch (Exception e) {
                    if (netRequest.shouldRetry()) {
                        netRequest.incrementRetryCount();
                        send(netRequest, activity, callback);
                        return;
                    }
                    error = new HttpException(e);
                    response = new NewBaseResponse<>(ErrorCode.CUSTOM_CODE.NET_ERROR);
                }
                final NewBaseResponse<T> answer = response;
                final Exception failure = error;
                UIDispatcher.runOnUiThread(netRequest.url, new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponseArrived();
                        if (failure == null) {
                            parseCallback.parse(activity, answer, request, netRequest.reqParams, callback);
                        } else {
                            parseCallback.parseFailure(activity, answer, request, netRequest.reqParams, callback, failure);
                        }
                    }
                });
            }
        });
    }

    /**
     * The answer's status fields and, at the same level, the fields of the callback's result.
     */
    private static <T> NewBaseResponse<T> read(String body, INetCallback<T> callback) {
        NewBaseResponse<T> response = gson.fromJson(body, NewBaseResponse.class);
        if (response == null) {
            return null;
        }
        T result = callback.onBodyJson(body);
        Class target = callback.targetResponseClass();
        if (target == null) {
            target = typeArgument(callback.getClass());
        }
        response.result = result != null ? result : (T) gson.fromJson(body, target);
        return response;
    }

    private static Class typeArgument(Class clazz) {
        for (Class c = clazz; c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                return arg instanceof Class ? (Class) arg : Object.class;
            }
        }
        return Object.class;
    }
}
