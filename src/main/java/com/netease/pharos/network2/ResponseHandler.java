/*
 * Contract for handling a network response: parse the body stream into a typed result, and receive
 * headers and status code.
 */
package com.netease.pharos.network2;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface ResponseHandler<T> {
    T parseStream(InputStream input, int length, Map<String, String> headers) throws Exception;

    void handleHeaders(Map<String, java.util.List<String>> headers, int statusCode, Map<String, String> extra);
}
