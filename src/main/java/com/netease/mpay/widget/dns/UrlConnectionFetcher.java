/*
 * Main fetcher, built on HttpURLConnection. It can route requests through address entries held by
 * DnsManager and, on API 21 and up, over a cellular network. configure loads the DNS cache and
 * refreshes a missing or stale entry in the background. canHandle moves an entry one step through
 * its states. interceptRequest serves WebView requests only for URLs whose entry is blocked.
 * openConnection builds the request, swaps in a resolved address when a hint or a blocked entry
 * applies, and returns status, headers, content type and body stream. The cellular path stores a
 * ConnectivityManager and a callback in fields; each mobile fetch overwrites them, and cleanup
 * unregisters only the latest callback.
 */
package com.netease.mpay.widget.dns;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.netease.mpay.Logger;
import com.netease.mpay.widget.BlockingResult;
import com.netease.mpay.widget.TaskExecutor;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UrlConnectionFetcher extends ResourceInterceptor {

    /**
     * Set by openConnectionOnNetwork and released by cleanup.
     */
    private ConnectivityManager connectivityManager = null;
    private ConnectivityManager.NetworkCallback networkCallback = null;

    @Override
    public boolean canHandle(String resourceUrl) {
        Logger.debug("switchDnsMode " + resourceUrl);
        // Each call moves the URL's entry one step. A blocked entry is removed, an entry with an
        // IP is marked blocked, and anything else is resolved, with true as the last argument
        // where configure passes false. The result is whatever DnsManager returns.
        DnsEntry entry = DnsManager.getInstance().getEntry(resourceUrl);
        if (entry != null && entry.blocked) {
            return DnsManager.getInstance().removeEntry(appContext, resourceUrl);
        } else if(entry != null && !TextUtils.isEmpty(entry.ip)) {
            return DnsManager.getInstance().markBlocked(appContext, resourceUrl);
        } else {
            return DnsManager.getInstance().resolveHost(appContext, resourceUrl, true);
        }
    }

    @Override
    public WebResourceResponse interceptRequest(FetchRequest fetchRequest) {
        WebResourceResponse resp = null;
        try {
            // Only enabled requests whose entry is currently blocked are fetched here; every other
            // case returns null. An IOException is logged and any other exception is dropped, and
            // both also leave the result null.
            if (fetchRequest.enabled) {
                DnsEntry entry = DnsManager.getInstance().getEntry(fetchRequest.url);
                if (entry != null && entry.blocked) {
                    FetchResponse response2 = openConnection(fetchRequest);
                    // The API 21 constructor also carries status, reason and headers. Older ones
                    // take only mime type, charset and body.
                    if (Build.VERSION.SDK_INT >= 21) {
                        resp = new WebResourceResponse(response2.mimeType, response2.charset, response2.statusCode, response2.reasonPhrase,
                                response2.headers, response2.body);
                    } else {
                        resp = new WebResourceResponse(response2.mimeType, response2.charset, response2.body);
                    }
                }
            }
        } catch (IOException e) {
            Logger.logException(e);
        } catch (Exception e) {
            // no op
        }
        return resp;
    }

    @Override
    protected void configure(String host) {
        // ensureLoaded runs before the lookup. A missing or non-fresh entry starts an asynchronous
        // resolve, so the current request does not wait for it.
        DnsManager.getInstance().ensureLoaded(appContext);
        DnsEntry entry = DnsManager.getInstance().getEntry(host);
        if (entry == null || !entry.fresh) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    DnsManager.getInstance().resolveHost(appContext, host, false);
                }
            });
        }
    }

    @Override
    protected void cleanup() {
        // unregisterNetworkCallback exists only from API 21. A failure is logged, and the fields
        // are cleared either way.
        if (connectivityManager != null && networkCallback != null && Build.VERSION.SDK_INT >= 21) {
            try {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

        connectivityManager = null;
        networkCallback = null;
    }

    @Override
    protected FetchResponse openConnection(FetchRequest request) throws IOException {
        FetchResponse resp = null;
        FetchRequest.RequestData data = request.buildRequest();
        ResolvedRequest rr = null;
        // An explicit DnsHint takes priority. Otherwise, an enabled request whose entry is blocked
        // gets a ResolvedRequest from DnsManager.lookup. In every other case the URL is left
        // alone.
        if (request.dnsHint != null) {
            rr = new ResolvedRequest(request.dnsHint.valid, data.url, request.dnsHint.ip, request.dnsHint.host);
        } else {
            if (request.enabled) {
                DnsEntry entry = DnsManager.getInstance().getEntry(request.url);
                if (entry != null && entry.blocked) {
                    rr = DnsManager.getInstance().lookup(data.url);
                }
            }
        }
        if (rr != null) {
            // rr.url replaces the address to connect to. rr.applyTo then runs on the opened
            // connection before any other property is set.
            data.url = rr.url;
        }
        {
            Logger.debug("\n\nfetch: " + data.url);

            HttpURLConnection conn = null;
            // A mobile request needs API 21 network binding and a context. If no cellular
            // connection is obtained, the request aborts rather than falling back to the default
            // network.
            if (request.isMobileNetwork()) {
                if (isNetworkBindingSupported() && (appContext != null)) {
                    conn = openConnectionOnNetwork(appContext, data.url);
                }
                if (conn == null) {
                    throw new AbortException();
                }
            } else {
                URL url = new URL(data.url);
                conn = (HttpURLConnection) url.openConnection();
            }

            if (rr != null) {
                rr.applyTo(conn);
            }

            // Timeouts come from the request, in milliseconds. Caching is turned off so each fetch
            // goes to the network.
            conn.setRequestProperty("Accept-Charset", "UTF-8");
            conn.setConnectTimeout(request.connectTimeout);
            conn.setReadTimeout(request.readTimeout);
            conn.setUseCaches(false);
            conn.setDoInput(true);

            // Any other method code sets nothing, leaving HttpURLConnection's default of GET.
            if (request.method == FetchRequest.METHOD_GET) {
                conn.setRequestMethod("GET");
            } else if (FetchRequest.METHOD_POST == request.method) {
                conn.setRequestMethod("POST");
            }

            if (request.headers != null && request.headers.size() > 0) {
                Set<String> keys = request.headers.keySet();
                for (String key : keys) {
                    // A header the connection rejects is logged and skipped, so the remaining
                    // headers still go out.
                    try {
                        conn.addRequestProperty(key, request.headers.get(key));
                    } catch (IllegalArgumentException e) {
                        Logger.logException(e);
                    }
                }
            }

            // doOutput and the body write must come before getResponseCode, because that call
            // sends the request.
            if (data.body != null) {
                Logger.debug("\n\nfetch: post_data: " + data.body.length + " bytes");
                conn.setDoOutput(true);
                DataOutputStream dataOutputStream = new DataOutputStream(
                        conn.getOutputStream());
                dataOutputStream.write(data.body);
                dataOutputStream.close();
            }

            resp = new FetchResponse();
            resp.statusCode = conn.getResponseCode();
            resp.reasonPhrase = conn.getResponseMessage();

            Logger.debug(String.format("fetch resp: code = %d, reason = %s", resp.statusCode, resp.reasonPhrase));

            // -1 means the connection got no valid HTTP status line, so there is nothing to build
            // a response from.
            if (resp.statusCode == -1) {
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }

            resp.headers = new HashMap<>();

            for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
                // For a header name sent more than once, getHeaderField(name) gives only the last
                // value.
                resp.headers.put(entry.getKey(), conn.getHeaderField(entry.getKey()));
            }

            try {
                // For example, "text/html; charset=UTF-8" gives mimeType "text/html" and charset
                // "UTF-8", the charset being cut after the '='. A missing content type throws
                // here, is logged, and leaves both fields null.
                String[] arr = conn.getContentType().split(";");
                if (arr.length > 0) {
                    resp.mimeType = arr[0].trim();
                }
                if (arr.length > 1) {
                    resp.charset = arr[1].substring(arr[1].indexOf('=') + 1).trim();
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
            try {
                // Error statuses make getInputStream throw, so the error stream is returned as the
                // body instead, and it may be null.
                resp.body = conn.getInputStream();
            } catch (IOException e) {
                resp.body = conn.getErrorStream();
            }
        }
        return resp;
    }

    public boolean isNetworkBindingSupported() {
        return Build.VERSION.SDK_INT >= 21;
    }

    @TargetApi(21)
    private HttpURLConnection openConnectionOnNetwork(Context context, final String url) {
        // The timeout set here bounds the await call below, so a missing cellular network cannot
        // hold the caller indefinitely.
        final BlockingResult<HttpURLConnection> blockingResult = new BlockingResult<HttpURLConnection>().setTimeout(5 * 1000);

        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED);
        // Asks for a network with internet access and no restrictions, removing the Wi-Fi
        // transport and requiring cellular.
        builder.removeTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);

        NetworkRequest request = builder.build();
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                HttpURLConnection httpURLConnection;
                try {
                    // The connection is opened through the granted Network so its traffic uses
                    // that network. If opening fails, null is handed back.
                    httpURLConnection = (HttpURLConnection) network.openConnection(new URL(url));
                } catch (Exception e) {
                    httpURLConnection = null;
                    Logger.logException(e);
                }
                blockingResult.setResult(httpURLConnection);
            }

            @Override
            public void onLosing(Network network, int maxMsToLive) {
                super.onLosing(network, maxMsToLive);
                // Losing, lost and unavailable all hand back null, so the waiting caller ends up
                // without a connection.
                blockingResult.setResult(null);
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                blockingResult.setResult(null);
            }

            @Override
            public void onUnavailable() {
                super.onUnavailable();
                blockingResult.setResult(null);
            }
        };

        try {
            // If requestNetwork throws, the exception is logged and null is returned. The fields
            // stay set for cleanup.
            connectivityManager.requestNetwork(request, networkCallback);
        } catch (Exception e)  {
            Logger.logException(e);
            return null;
        }

        // Waits here for one of the callbacks above to set the result; ConnectivityManager runs
        // those callbacks on its own thread.
        blockingResult.await();

        return blockingResult.getResult();
    }
}
