package com.brivono;

import java.util.HashMap;
import java.util.Map;

public final class Request2 {
    public String url;
    /**
     * Starts empty and is never null.
     */
    public Map<String, String> headers = new HashMap<>();
    public byte[] body;

    /**
     * The address arrives as bytes, as the remote id provider hands it over.
     */
    public Request2(byte[] url, Map<String, String> headers) {
        this.url = new String(url);
        if (headers != null) {
            this.headers.putAll(headers);
        }
    }
}
