package com.netease.pharos.network2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpUtil {
    /**
     * Sends the request and returns what the handler reads from the answer; the handler sees the
     * headers and status first. A body (String or byte[]) is written for a method that has one.
     */
    public static <T> Object request(String url, Object body, String method, Map<String, String> headers, ResponseHandler<T> handler) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestMethod(method);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        try {
            if (body != null) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body instanceof byte[] ? (byte[]) body : body.toString().getBytes("UTF-8"));
                }
            }
            int code = conn.getResponseCode();
            Map<String, String> flat = new HashMap<>();
            for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
                if (entry.getKey() != null && !entry.getValue().isEmpty()) {
                    flat.put(entry.getKey(), entry.getValue().get(0));
                }
            }
            handler.handleHeaders(conn.getHeaderFields(), code, flat);
            try (InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream()) {
                return handler.parseStream(in, conn.getContentLength(), flat);
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        } finally {
            conn.disconnect();
        }
    }
}
