/*
 * Declares how to read a typed result from an HTTP connection: one method derives a status code
 * from headers, and the other builds the T.
 */
package com.netease.download.network;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public interface HttpResponseParser<T> {
    int getResponseCode(Map<String, List<String>> headerMap, int defaultHttpCode, String message);

    T parseResponse(HttpURLConnection httpConnection, int httpCode,
                    String message, Map<String, String> headers) throws Exception;
}
