package com.netease.epay.sdk.base.network;

/**
 * A request that got no answer from the server.
 */
public class HttpException extends Exception {
    public HttpException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
