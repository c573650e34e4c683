/*
 * Fetch request that sends a prebuilt string as its body instead of form details.
 */
package com.netease.mpay.antiaddiction.request;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.mpay.widget.dns.FetchRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class RawBodyRequest extends FetchRequest {
    private String body;

    public RawBodyRequest(int method, String url, @Nullable HashMap<String, String>  headers, @Nullable String body) {
        super(method, url, headers, null);
        this.body = body;
    }

    /**
     * Method 1 sends the body as UTF-8 bytes, and a null or empty body sends none. Method 0 takes
     * its URL from buildUrl and sends no body. Any other method keeps the plain url with no body.
     */
    @Override
    protected RequestData buildRequest() throws UnsupportedEncodingException {
        RequestData request = new RequestData();
        request.url = url;
        request.body = null;
        if (1 == method) {
            if (!TextUtils.isEmpty(body)) {
                request.body = body.getBytes("UTF-8");
            }
        } else if (0 == method) {
            request.url = buildUrl();
        }
        return request;
    }
}
