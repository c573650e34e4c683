package com.brivono;

import java.util.HashMap;
import java.util.Map;

public final class HttpRequest2 {
    public String url;
    /**
     * Starts empty and is never null.
     */
    public Map<String, String> headers = new HashMap<>();
    public byte[] body;
}
