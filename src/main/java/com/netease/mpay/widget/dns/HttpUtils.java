package com.netease.mpay.widget.dns;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/** URL and stream helpers of the fetchers. */
public class HttpUtils {
    public static String buildQuery(List<HostRecord> params) {
        try {
            return buildQuery(params, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String buildQuery(List<HostRecord> params, String charset) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        for (HostRecord param : params) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(param.getHost(), charset)).append('=');
            if (param.getAddress() != null) {
                query.append(URLEncoder.encode(param.getAddress(), charset));
            }
        }
        return query.toString();
    }

    /** The host of a URL, or null. */
    public static String getHost(String url) {
        return url == null ? null : Uri.parse(url.trim()).getHost();
    }

    public static byte[] readFully(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
        return out.toByteArray();
    }
}
