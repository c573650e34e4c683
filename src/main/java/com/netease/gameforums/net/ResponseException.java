/*
 * Runtime exception that carries an error code and an optional server result; the result's code
 * and message take precedence over the ones given to the constructor.
 */
package com.netease.gameforums.net;

import android.text.TextUtils;

import com.netease.gameforums.net.entity.ResponseResult;

public class ResponseException extends RuntimeException {
    private int mErrorCode;

    private ResponseResult mResultData;

    public ResponseException(int errorCode, String message, ResponseResult resultData) {
        super(message);
        mErrorCode = errorCode;
        mResultData = resultData;
    }

    public int getErrorCode() {
        int code = mResultData != null ? mResultData.getCode() : Integer.MAX_VALUE;
        // Integer.MAX_VALUE means no usable result code. For example, errorCode OTHER_ERROR with a
        // result code of 403 yields 403, and with a null result yields OTHER_ERROR.
        return code == Integer.MAX_VALUE ? mErrorCode : code;
    }

    @Override
    public String getMessage() {
        String msg = mResultData != null ? mResultData.getMessage() : null;
        // A null or empty result message falls back to the constructor message.
        return TextUtils.isEmpty(msg) ? super.getMessage() : msg;
    }

    public ResponseResult getResult() {
        return mResultData;
    }

    @Override
    public String toString() {
        return "ResponseException{" +
                "mErrorCode=" + mErrorCode +
                ", mResultData=" + mResultData +
                '}';
    }
}
