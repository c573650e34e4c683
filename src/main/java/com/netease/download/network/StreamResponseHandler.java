/*
 * Callback for a streamed HTTP response: one method gets the headers, status code and message, and
 * the other reads a T from the body stream.
 */
package com.netease.download.network;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface StreamResponseHandler<T> {
    /**
     * 网络响应头回调
     */
    void onResponseHeaders(Map<String, List<String>> headers, int httpCode, String message);

    /**
     * 读取结果
     */
    T readResponse(InputStream responseStream) throws Exception;
}
