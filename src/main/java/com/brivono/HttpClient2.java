package com.brivono;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * The SDK's HTTP client. The servers the SDK names (some of them hidden) are never called: every
 * request goes to the server that the setting local.location.server names (for example
 * http://127.0.0.1:8080), with the request's own path and query.
 */
public final class HttpClient2 {
    private static HttpClient2 instance;

    public static synchronized HttpClient2 getInstance() {
        if (instance == null) {
            instance = new HttpClient2();
        }
        return instance;
    }

    public static void init() {
        getInstance();
    }

    /**
     * The key server's call; an unreachable or failing server is an AuthException.
     */
    public HttpResult execute(HttpRequest request, boolean https) throws AuthException {
        try {
            return send(request.getFullUrl(), request.getHeaders(), request.getBody(), request.connectTimeout, request.readTimeout);
        } catch (IOException e) {
            throw new AuthException(e.getMessage());
        }
    }

    public static byte[] fetch(DnsRequest request) throws IOException {
        return send(request.getFullUrl(), request.getHeaders(), request.getBody(), request.connectTimeout, request.readTimeout).body;
    }

    public static byte[] post(UploadRequest request) throws IOException {
        return send(request.getUrl(), null, request.body, 20000, 20000).body;
    }

    public static byte[] execute(Request2 request) throws IOException {
        return send(request.url, request.headers, request.body, 20000, 20000).body;
    }

    static URL target(String url) throws IOException {
        String server = System.getProperty("local.location.server");
        if (TextUtils.isEmpty(server)) {
            throw new IOException("local.location.server is not set");
        }
        String path = url.startsWith("/") ? url : new URL(url).getFile();
        return new URL(server.replaceAll("/+$", "") + (path.startsWith("/") ? path : "/" + path));
    }

    /**
     * POST when there is a body, else GET. The answer's csid and gsid headers land in the result's
     * contentEncoding and statusMessage, where the key manager reads them.
     */
    static HttpResult send(String url, Map<String, String> headers, byte[] body, int connectTimeout, int readTimeout) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) target(url).openConnection();
        try {
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            HttpResult result = new HttpResult();
            result.headers = connection.getHeaderFields();
            result.contentEncoding = connection.getHeaderField("csid");
            result.statusMessage = connection.getHeaderField("gsid");
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                data.write(buffer, 0, n);
            }
            in.close();
            result.body = data.toByteArray();
            return result;
        } finally {
            connection.disconnect();
        }
    }
}
