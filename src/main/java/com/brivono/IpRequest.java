/*
 * Carries one request's URL, IP-based URL, headers, parameters and payloads, and exposes them
 * through the BinaryRequest overrides. HttpDnsManager.resolveUrl fills it in: for IPv4 it rewrites
 * url, for IPv6 it sets ip, which getRealUrl returns, and it stores the host that getRequestHost
 * reports.
 */
package com.brivono;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

public final class IpRequest extends BinaryRequest {
    /**
     * Null until it is assigned from outside this class. resolveUrl adds to the map that
     * getHeaders returns, so this must be set before it runs.
     */
    Map<String, String> headers = null;
    private String resolvedHost = "";
    String url = "";
    String ip = "";
    byte[] requestBody = null;
    byte[] compressedPayload = null;
    boolean enabled = false;
    String platformInfo = null;
    Map<String, String> params = null;
    boolean encryptionEnabled = false;

    public IpRequest(Context context, LogEntry logEntry) {
        super(context, logEntry);
    }

    @Override
    protected final String getRequestHost() {
        return this.resolvedHost;
    }

    @Override
    public final Map<String, String> getHeaders() {
        return this.headers;
    }

    @Override
    public final Map<String, String> getParams() {
        return this.params;
    }

    public final void setUrl(String str) {
        this.url = str;
    }

    @Override
    public final String getUrl() {
        return this.url;
    }

    public final void setIp(String str) {
        this.ip = str;
    }

    public final void setResolvedHost(String str) {
        // Null or empty input resets the value to "", so getRequestHost never returns null.
        if (!TextUtils.isEmpty(str)) {
            this.resolvedHost = str;
            return;
        }
        this.resolvedHost = "";
    }

    @Override
    public final String getRealUrl() {
        return this.ip;
    }

    @Override
    public final byte[] getPayload() {
        return this.requestBody;
    }

    @Override
    public final byte[] getCompressedPayload() {
        return this.compressedPayload;
    }

    @Override
    public final boolean shouldIncludeDeviceInfo() {
        return this.enabled;
    }

    @Override
    public final String getPlatformInfo() {
        return this.platformInfo;
    }

    @Override
    protected final boolean isEncryptionEnabled() {
        return this.encryptionEnabled;
    }
}
