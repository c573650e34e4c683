/*
 * Holds a URL, optional name/value params and an enabled flag for a fetch. buildUrl turns the
 * params into a query string on the URL.
 */
package com.netease.mpay.widget.dns;

import android.support.annotation.Nullable;

import java.util.ArrayList;

public class UrlRequest {
    protected String url;
    protected ArrayList<HostRecord> params;

    protected boolean enabled;

    public UrlRequest(String url, @Nullable ArrayList<HostRecord> params) {
        this.url = url;
        this.params = params;
        // Requests start enabled, which lets fetchers use DnsManager entries unless
        // setEnabled(false) is called.
        this.enabled = true;
    }

    public UrlRequest setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    protected String buildUrl() {
        StringBuilder sb = new StringBuilder(url);
        if (params != null && params.size() > 0) {
            // Uses "&" when the URL already has a "?". For example, "a?x=1" with params gives
            // "a?x=1&" followed by the built query. Null or empty params return the URL unchanged.
            sb.append(url.contains("?") ? "&" : "?");
            sb.append(HttpUtils.buildQuery(params));
        }
        return sb.toString();
    }
}
