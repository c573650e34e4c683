package com.brivono;

import java.net.URLEncoder;
import java.util.Map;

/**
 * key=value pairs joined with '&', each part URL-encoded.
 */
public final class QueryStringBuilder {

    public static String build(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "QueryStringBuilder", "build");
        }
        return sb.toString();
    }
}
