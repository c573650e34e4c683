package com.netease.cc.utils;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class UrlUtil {

    /** The query parameters of a URL, decoded; empty when it has none or does not parse. */
    public static Map<String, String> parseQueryParams(String url) {
        Map<String, String> params = new HashMap<>();
        try {
            Uri uri = Uri.parse(url);
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        } catch (RuntimeException e) {
            // not a hierarchical URL: no parameters
        }
        return params;
    }
}
