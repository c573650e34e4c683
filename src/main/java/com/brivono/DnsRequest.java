/*
 * Carries a request's headers, params, URL, body and an optional host in mutable fields, filled by
 * setters and returned by the DualStackRequest getters it overrides; only getRealUrl adds logic,
 * preferring the host when one is set.
 */
package com.brivono;

import android.text.TextUtils;

import java.util.Map;

public final class DnsRequest extends DualStackRequest {
    Map<String, String> headers = null;
    Map<String, String> params = null;
    String url = "";
    byte[] postData = null;
    /**
     * Stays null until setHost is called; a null or empty value leaves getRealUrl on the inherited
     * result.
     */
    private String host = null;

    @Override
    public final Map<String, String> getHeaders() {
        return this.headers;
    }

    public final void setHeaders(Map<String, String> map) {
        this.headers = map;
    }

    public final void setPostData(byte[] bArr) {
        this.postData = bArr;
    }

    @Override
    public final Map<String, String> getParams() {
        return this.params;
    }

    public final void setParams(Map<String, String> map) {
        this.params = map;
    }

    public final void setUrl(String str) {
        this.url = str;
    }

    @Override
    public final String getUrl() {
        return this.url;
    }

    public final void setHost(String str) {
        this.host = str;
    }

    @Override
    public final byte[] getBody() {
        return this.postData;
    }

    @Override
    public final String getRealUrl() {
        // TextUtils.isEmpty is true for both null and an empty string, so a host of "" falls
        // through to super.getRealUrl().
        if (!TextUtils.isEmpty(this.host)) {
            return this.host;
        }
        return super.getRealUrl();
    }
}
