/*
 * Runs prepared HttpRequest objects over OkHttp and reports each outcome to a ResponseCallback.
 * executeSync blocks on the call and invokes the callback on the calling thread, while enqueue
 * hands the call to OkHttp and posts callback invocations to the UI thread through UiHandler. Both
 * paths classify results the same way: a canceled call gets -2, a response rejected by isSuccess
 * gets its HTTP status, a thrown error gets -1, and a parsed result goes to
 * sendSuccessResultCallback. Failures other than -2 are also written to an optional LogSink. The
 * static buildRequest helpers build a GET request and either run it or enqueue it, depending on
 * the current thread.
 */
package app.net.http;

import app.core.base.common.http.callback.ResponseCallback;
import app.core.base.common.http.request.HttpRequest;
import app.util.thread.UiHandler;

import com.netease.cc.common.log.Log;
import com.netease.cc.common.okhttp.utils.HttpException;
import com.netease.cc.common.okhttp.utils.LogSink;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.JwtTokenManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class HttpClient2 {

    /**
     * Set once in the constructor; enqueue reads its dispatcher only to log the running and queued
     * call counts.
     */
    private OkHttpClient client;
    /**
     * The shared instance is created lazily by getInstance; volatile makes the published reference
     * visible to other threads.
     */
    private static volatile HttpClient2 instance;
    /**
     * Optional sink that receives every failure except cancellations; while it is null, failures
     * are only logged.
     */
    private LogSink errorCallback;

    public HttpClient2(OkHttpClient okHttpClient) {
        // A null client falls back to a new OkHttpClient with default settings.
        if (okHttpClient == null) {
            client = new OkHttpClient();
        } else {
            client = okHttpClient;
        }
    }

    public static HttpClient2 getDefault() {
        return getInstance(null);
    }

    public static GetBuilder newGetBuilder() {
        return new GetBuilder();
    }

    public static PostFileBuilder newPostFileBuilder() {
        return new PostFileBuilder();
    }

    public static HttpPostRequest newPostFormBuilder() {
        return new HttpPostRequest();
    }

    public static HttpClient2 getInstance(OkHttpClient client) {
        // The client argument only matters on the call that creates the instance. Later calls,
        // getDefault included, return that instance and ignore their argument.
        if (instance == null) {
            instance = new HttpClient2(client);
        }
        return instance;
    }

    public void executeSync(final HttpRequest request, ResponseCallback callback) {
        // A null callback is replaced by ResponseCallback.DEFAULT, so the report methods always
        // receive a callback from here.
        if (callback == null) {
            callback = ResponseCallback.DEFAULT;
        }
        final int id = request.getInfo().getId();
        Response response = null;
        // host stays empty if execute() throws before the Host header is read.
        String host = "";
        try {
            response = request.getCall().execute();
            request.finish();
            host = request.getCall().request().header("Host");
            // A call canceled while in flight is reported with -2, which sendFailResultCallback
            // logs but never passes on to the callback.
            if (request.getCall().isCanceled()) {
                sendFailResultCallback(id, -2, new HttpException("Canceled!").withResponse(response), request.getUrl(), host, callback, true);
                return;
            }
            // The callback decides which responses count as success. A rejected response reports
            // its status, e.g. a 404 becomes errorCode 404 with a message naming that code.
            if (!callback.isSuccess(response)) {
                sendFailResultCallback(id, response.code(), new HttpException(String.format(Locale.getDefault(), "request failed , response's code is %d", response.code())).withResponse(response), request.getUrl(), host, callback, true);
                return;
            }
            Object object = callback.parseResponse(response, id);
            sendSuccessResultCallback(request.getCall(), response.code(), object, callback, id, true);

            // costTime is the gap in milliseconds between OkHttp's sent and received timestamps
            // for this response.
            Log.debug("OkHttpUtil", String.format("executeSync TIME  url = %s host = %s statusCode =%s  costTime = %s ", request.getUrl(), host, response.code(), response.receivedResponseAtMillis() - response.sentRequestAtMillis()), false);
        } catch (Throwable e) {
            request.finish();
            // Errors from execute, isSuccess or parseResponse become -1, or -2 when the user
            // canceled the request, which suppresses the callback.
            sendFailResultCallback(id, request != null && request.isCanceledByUser() ? -2 : -1, new HttpException(e).withResponse(response), request.getUrl(), host, callback, true);
        } finally {
            try {
                // The body is closed on every path so the connection is released; errors from
                // closing are swallowed.
                if (response != null && response.body() != null) {
                    response.body().close();
                }
            } catch (Exception e) {
            }
        }
    }

    public void setErrorCallback(LogSink errorCallback) {
        this.errorCallback = errorCallback;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public void enqueue(final HttpRequest request, ResponseCallback callback) {
        if (callback == null) {
            callback = ResponseCallback.DEFAULT;
        }
        // The parameter is reassigned above, so a final copy is needed for the anonymous Callback
        // to capture it.
        final ResponseCallback finalCallback = callback;
        Log.verbose("OkHttpUtil", String.format("cur runing quene= %s  cursycnQuene = %s", client.dispatcher().runningCallsCount(), client.dispatcher().queuedCallsCount()), false);

        final int id = request.getInfo().getId();
        // OkHttp runs onFailure and onResponse on its own worker thread, which is why the result
        // reports here are posted to the UI thread.
        request.getCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String url = "";
                String host = "";
                // url and host stay empty when the failed call carries no request.
                if (call != null && call.request() != null && call.request().url() != null) {
                    url = call.request().url().toString();
                    host = call.request().header("Host");
                }
                // A user cancel maps to -2 and produces no callback; every other IO failure is -1.
                int errorCode = request.isCanceledByUser() ? -2 : -1;
                request.finish();
                sendFailResultCallback(id, errorCode, e, url, host, finalCallback, false);
            }

            @Override
            public void onResponse(Call call, final Response response) {
                String url = "";
                String host = "";

                try {
                    request.finish();
                    host = call.request().header("Host");

                    if (response != null && response.request() != null && response.request().url() != null) {
                        url = response.request().url().toString();
                    }
                    // A call canceled after the response arrived is treated like a user cancel,
                    // with -2.
                    if (call.isCanceled()) {
                        sendFailResultCallback(id, -2, new HttpException("Canceled!").withResponse(response), url, host, finalCallback, false);
                        return;
                    }
                    if (!finalCallback.isSuccess(response)) {
                        // Only a non-null response produces an error report carrying its status
                        // code.
                        if (response != null) {
                            HttpException exception = new HttpException(String.format(Locale.getDefault(), "request failed, reponse's code is: %d", response.code())).withResponse(response);
                            sendFailResultCallback(id, response.code(), exception, url, host, finalCallback, false);
                            Log.debug("OkHttpUtils", String.format("response message:%s, response:%s", exception.message(), exception.body()), false);
                        }
                        return;
                    }
                    Object object = finalCallback.parseResponse(response, id);
                    sendSuccessResultCallback(call, response.code(), object, finalCallback, id, false);

                    Log.debug("OkHttpUtil executeAsync TIME ", String.format("url = %s host = %s statusCode =%s  costTime = %s ", url, host, response.code(), response.receivedResponseAtMillis() - response.sentRequestAtMillis()), false);


                } catch (Throwable e) {
                    // Errors thrown while handling the response, including in parseResponse,
                    // always report -1 here, even after a user cancel.
                    sendFailResultCallback(id, -1, new HttpException(e).withResponse(response), url, host, finalCallback, false);
                } finally {
                    try {
                        if (response != null && response.body() != null) {
                            response.body().close();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Logs every failure, then hands it to the LogSink and the callback, except for -2, which
     * stops right after logging.
     */
    public void sendFailResultCallback(final int id, final int errorCode, final Exception exception, String url, String host, final ResponseCallback callback, boolean isSync) {
        Log.error("OkHttpUtil", String.format("sendFailResultCallback thread = %s  url = %s host = %s errorCode = %s  exception = %s", Thread.currentThread().getName(), url, host, errorCode, exception.toString()), false);
        // -2 marks a canceled request; no callback is fired for it
        if (errorCode == -2) {
            return;
        }

        if (errorCallback != null) {
            // For negative codes the sink gets the exception's class and message, e.g. -1 with an
            // IOException gives "java.io.IOException : message". For HTTP status failures such as
            // 500 it gets an empty string.
            String stack = errorCode < 0 ? (exception == null ? "" : String.format("%s : %s", exception.getClass().getName(), exception.getMessage())) : "";
            errorCallback.write(errorCode, url, stack, host == null ? "" : host, exception);
        }

        if (callback == null) {
            return;
        }

        // Synchronous callers get onError and then onFinish on their own thread. Asynchronous
        // callers get the same pair posted to the UI thread.
        if (isSync) {
            callback.onError(exception, errorCode);
            callback.onFinish(id);
        } else {
            UiHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(exception, errorCode);
                    callback.onFinish(id);
                }
            });
        }
    }

    /**
     * Delivers a parsed result as onSuccess followed by onFinish, on the calling thread when
     * isSync is true and otherwise on the UI thread.
     */
    private void sendSuccessResultCallback(final Call call, final int statusCode, final Object object, final ResponseCallback callback, final int id, boolean isSync) {
        Log.verbose("OkHttpUtil", String.format("sendSuccessResultCallback thread = %s threadId =%s  response = %s ", Thread.currentThread().getName(), Thread.currentThread().getId(), object == null ? "null" : object.toString()), false);

        if (callback == null) {
            return;
        }

        if (isSync) {
            callback.onSuccess(object, statusCode);
            callback.onFinish(id);
        } else {
            UiHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The call can be canceled between parsing and the posted Runnable
                        // running, so cancellation is checked again here. A canceled call then
                        // gets neither onSuccess nor onFinish.
                        if (!call.isCanceled()) {
                            callback.onSuccess(object, statusCode);
                            callback.onFinish(id);
                        }
                    } catch (Exception ex) {
                        // Exceptions thrown by the callback are logged here, so they do not escape
                        // the posted Runnable on the UI thread.
                        Log.debug("OkHttpUtil", "OkHttp Response Exception", ex, true);
                    }
                }
            });
        }
    }

    public static HttpRequest buildRequest(String url, Map<String,String> header,
                                           Map<String,String> params, ResponseCallback callback,
                                           JwtTokenManager.JwtListener jwtListener) {
        // Without a JWT, token retrieval is started with jwtListener, and null is returned without
        // sending anything.
        if (StringUtils.isEmptyOrNull(JwtTokenManager.jwt)) {
            new JwtTokenManager().start(jwtListener);
            return null;
        }

        if (header == null) {
            header = new HashMap<String,String>();
        }
        // The token goes into the caller's header map when one is given, so that map is modified.
        header.put("Authentication",JwtTokenManager.jwt);

        return buildRequest(url,header,params,callback);
    }

    public static HttpRequest buildRequest(String url, Map<String,String> header,
                                           Map<String,String> params, ResponseCallback callback) {
        HttpRequest request = HttpClient2.newGetBuilder()
                .setHeaders(header)
                .setUrl(url)
                .setParams(params)
                .build();

        // Off the main thread the request runs synchronously, and the callback has finished before
        // this method returns. On the main thread it is enqueued, so the UI thread never waits on
        // the network.
        if (!UiHandler.isMainThread()) {
            request.executeSync(callback);
        } else {
            request.enqueue(callback);
        }

        return request;
    }
}
