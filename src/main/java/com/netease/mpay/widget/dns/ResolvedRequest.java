/*
 * Carries a URL whose host has been swapped for an IP, and prepares a connection to it.
 */
package com.netease.mpay.widget.dns;

import android.text.TextUtils;

import java.net.HttpURLConnection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class ResolvedRequest {

    public boolean https;
    public String url;

    public String host;
    public String ip;

    public ResolvedRequest(boolean https, String resolvedUrl, String host, String ip) {
        this.https = https;
        this.url = resolvedUrl;
        this.host = host;
        this.ip = ip;
    }

    public void applyTo(HttpURLConnection conn) {
        conn.setRequestProperty("host", host);
        if (https && conn instanceof HttpsURLConnection) {
            HttpsURLConnection https = (HttpsURLConnection) conn;
            https.setSSLSocketFactory(new SniSocketFactory(https));
            https.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
                    return TextUtils.equals(s, ip) ? hv.verify(host, sslSession) : hv.verify(s, sslSession);
                }
            });
        }
    }
}
