/*
 * Describes one HTTP fetch: method, URL, name/value params, headers, timeouts, an optional DNS
 * hint, a listener option and the network to use. Fetchers read its protected fields directly and
 * call buildRequest to get the final URL and body. Setters return this, so calls can be chained.
 * fromWebRequest turns a WebView request into one of these, accepting only GET over http or https.
 */
package com.netease.mpay.widget.dns;

import android.annotation.TargetApi;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;

import com.netease.mpay.Logger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FetchRequest extends UrlRequest {
    /**
     * Method codes match what FetcherFactory.HttpMethod.parseMethod returns. With any other value,
     * buildRequest keeps the raw URL and sends no body.
     */
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    protected int method;
    protected HashMap<String, String> headers;
    protected DnsHint dnsHint;

    protected int connectTimeout;
    protected int readTimeout;

    protected DnsOption dnsOption;

    public enum NetworkType {
        DefaultNetwork,
        MobileNetwork,
    }

    protected NetworkType networkType;

    public FetchRequest(int method, String url, @Nullable HashMap<String, String> headers, @Nullable ArrayList<HostRecord> params) {
        super(url, params);
        this.method = method;
        this.headers = headers;

        // Defaults are in milliseconds: 10 s to connect and 15 s to read.
        connectTimeout = 10 * 1000;
        readTimeout = 15 * 1000;

        dnsOption = new DnsOption();

        networkType = NetworkType.DefaultNetwork;

        dnsHint = null;
    }

    @Nullable
    @TargetApi(21)
    public static FetchRequest fromWebRequest(WebResourceRequest request) {
        FetchRequest fetchRequest = null;
        try {
            // A blank URL returns null. A method other than GET is only logged, and that covers
            // POST as well as unparsed methods, which map to -1. A GET whose scheme is not http or
            // https is dropped without a log.
            if (!TextUtils.isEmpty(request.getUrl().toString().trim())) {
                int method = FetcherFactory.HttpMethod.parseMethod(request.getMethod());
                if (method == FetchRequest.METHOD_GET) {
                    String scheme = request.getUrl().getScheme();
                    if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                        Map<String, String> headers = request.getRequestHeaders();
                        // Headers are copied into a new HashMap. A missing or empty map becomes
                        // null, so the fetchers' header loops skip it. No params are passed, so
                        // buildUrl leaves the URL's own query as it is.
                        fetchRequest = new FetchRequest(method, request.getUrl().toString(), headers != null && headers.size() > 0 ? new HashMap<>(headers) : null, null);
                    }
                } else {
                    Logger.debug("not support HttpDNS in webview for " + request.getMethod());
                }
            }
        } catch (NullPointerException e) {
            Logger.logException(e);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return fetchRequest;
    }

    public class RequestData{
        public String url;
        public byte body[];
    }

    /**
     * POST keeps the URL and puts the params into a UTF-8 form body, and only when there is at
     * least one param. GET appends the params to the URL through buildUrl and sends no body.
     */
    protected RequestData buildRequest() throws UnsupportedEncodingException {
        RequestData data = new RequestData();
        data.url = url;
        data.body = null;
        if (method == METHOD_POST) {
            if (params != null && params.size() > 0) {
                data.body = HttpUtils.buildQuery(params, "UTF-8").getBytes("UTF-8");
            }
        } else if (method == METHOD_GET) {
            data.url = buildUrl();
        }
        return data;
    }

    public FetchRequest setConnectTimeout(int timeout) {
        connectTimeout = timeout;
        return this;
    }

    public FetchRequest setReadTimeout(int timeout) {
        readTimeout = timeout;
        return this;
    }

    protected class DnsOption {
        boolean enabled = false;
        FetcherFactory.FetchListener listener = null;

        /**
         * Setting a listener also turns enabled on, even when the listener passed is null.
         */
        DnsOption setListener(FetcherFactory.FetchListener listener) {
            this.enabled = true;
            this.listener = listener;
            return this;
        }
    }

    public FetchRequest setListener(FetcherFactory.FetchListener listener) {
        if (dnsOption == null) {
            dnsOption = new DnsOption();
        }

        dnsOption.setListener(listener);

        return this;
    }

    public FetchRequest setDnsHint(DnsHint record) {
        dnsHint = record;
        return this;
    }

    public FetchRequest setNetworkType(NetworkType networkType) {
        // A null type falls back to DefaultNetwork, so isMobileNetwork stays false.
        this.networkType = networkType == null ? NetworkType.DefaultNetwork : networkType;
        return this;
    }

    protected boolean isMobileNetwork() {
        return NetworkType.MobileNetwork.equals(networkType);
    }

    /**
     * Pre-resolved address for a host. When set, UrlConnectionFetcher.openConnection uses it
     * instead of asking DnsManager, and passes valid into ResolvedRequest.
     */
    protected static class DnsHint  {
        String ip;
        String host;
        boolean valid;

        public DnsHint(String ip, String host, boolean valid) {
            this.ip = ip;
            this.host = host;
            this.valid = valid;
        }
    }
}
