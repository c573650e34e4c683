package com.netease.mpay.server.request;

/** An API request that acts for no token of its own, read into a T; see {@link ApiRequest}. */
public abstract class ApiRequest2<T> extends ApiRequest {
    protected ApiRequest2(int method, String uri) {
        super(method, uri);
    }
}
