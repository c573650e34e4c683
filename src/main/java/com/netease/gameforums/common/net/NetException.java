/*
 * Runtime exception for a failed request that holds a fallback error code and, optionally, the
 * server's ResponseResult. The code and message from the response override the constructor's
 * values.
 */
package com.netease.gameforums.common.net;

import android.text.TextUtils;

import com.netease.gameforums.net.entity.ResponseResult;

/**
 * 网络请求的异常
 *
 */
public class NetException extends RuntimeException {

    private int mErrorCode; //错误码
    private ResponseResult mResponseData;

    /**
     * No response is kept here, so the getters fall back to this code and to the cause's message.
     */
    public NetException(Throwable throwable, int code) {
        super(throwable);
        mErrorCode = code;
    }

    public int getErrorCode() {
        // Integer.MAX_VALUE marks "no response code". A response code of 404 returns 404, while a
        // missing response returns mErrorCode.
        int code = mResponseData != null ? mResponseData.getCode() : Integer.MAX_VALUE;

        return code == Integer.MAX_VALUE ? mErrorCode : code;
    }

    @Override
    public String getMessage() {
        String message = mResponseData != null ? mResponseData.getMessage() : null;
        // A null or empty response message falls back to the constructor message.
        return TextUtils.isEmpty(message) ? super.getMessage() : message;
    }

    public ResponseResult getResponseData() {
        return mResponseData;
    }

    public NetException(int errCode, String errMsg, ResponseResult response) {
        super(errMsg);
        mErrorCode = errCode;
        mResponseData = response;
    }

}
