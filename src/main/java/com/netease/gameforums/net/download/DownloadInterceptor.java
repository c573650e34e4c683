/*
 * OkHttp interceptor that adds download progress reporting to responses whose request URL has a
 * registered listener. Listeners sit in a static map keyed by URL with an explicit :80 or :443
 * port removed. intercept looks up the request URL string and, on a match, wraps the body in
 * ProgressResponseBody with a ForwardingDownloadListener that unregisters the URL on success,
 * error or 100 percent.
 */
package com.netease.gameforums.net.download;

import android.text.TextUtils;

import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.log.NELog;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadInterceptor implements Interceptor {

    /**
     * Static, so a listener registered through one interceptor instance is seen by every instance.
     */
    private static HashMap<String, DownloadListener> listeners = new HashMap<>();

    // Removes an explicit default port (:80 / :443) from the URL
    private String stripDefaultPort(String url) {
        if (StringUtil.noEmpty(url)) {
            StringBuilder sb = new StringBuilder(url);
            int index = sb.indexOf(":");
            if (index > 0) {
                index = sb.indexOf(":", index + 1);
                int end = sb.indexOf("/", index);
                // With no second colon (index -1) or no slash after the port, the URL is returned
                // unchanged.
                if (index >= 0 && end > 0) {
                    String port = sb.substring(index, end);
                    if (TextUtils.equals(port, ":80") || TextUtils.equals(port, ":443")) {
                        url = sb.replace(index, end, "").toString();
                    }
                }
            }
        }
        return url;
    }

    public void addListener(String url, DownloadListener listener) {
        // OkHttp's URL string form omits a default port, so keys are stored without one to match
        // the lookup in intercept.
        listeners.put(stripDefaultPort(url), listener);
        logListeners();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The request proceeds before the lookup, so only the response body is wrapped; progress
        // is reported later, as the caller reads that body.
        Response originalResponse = chain.proceed(request);
        String url = String.valueOf(request.url());
        DownloadListener listener = null;
        // The key is the full URL string, query included, so a listener registered under any other
        // spelling does not match.
        if (listeners.containsKey(url)) {
            listener = listeners.get(url);
            NELog.i("DownloadInterceptor", url, listener == null);
        }
        if (listener == null) {
            return originalResponse;
        } else {

            return originalResponse.newBuilder()
                    .body(new ProgressResponseBody(originalResponse.body(), wrapListener(url, listener)))
                    .build();
        }
    }

    private void logListeners() {
        NELog.d("DownloadInterceptor", listeners);
    }

    public void removeListener(String url) {
        NELog.i("DownloadInterceptor", url);
        // Removes by the string exactly as given, without stripping a port.
        listeners.remove(url);
        logListeners();
    }

    private DownloadListener wrapListener(String url, DownloadListener listener) {
        return new ForwardingDownloadListener(this, listener, url);
    }
}
