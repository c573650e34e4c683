/*
 * Runtime exception carrying a status code and, when the failure came from a parsed response, that
 * response. The getters prefer the response's own code and message over the constructor values.
 */
package com.netease.gameforums.live.cc.http;

import android.text.TextUtils;

import com.netease.gameforums.live.cc.entity.http.BaseCCResponse;

public class CCNetException extends RuntimeException {

    public static final int SUCCESS = 1;              // 响应成功
    public static final int SESSION_TIMEOUT = -2;     // 会话过期
    public static final int ERROR = 101;              // 网络请求完成，但出错了(返回的)
    public static final int EXCEPTION = 102;          // 网络请求完成，但出错了(Throwable)
    public static final int OTHER_ERROR = 103;        // 网络请求未完成，其他错误

    private int mErrorCode;
    private BaseCCResponse mResponseData;

    public CCNetException(Throwable cause, int errorCode) {
        super(cause);
        mErrorCode = errorCode;
    }

    CCNetException(int errorCode, String message, BaseCCResponse responseData) {
        super(message);

        mErrorCode = errorCode;
        mResponseData = responseData;
    }

    /**
     * A stored response wins here, because BaseCCResponse's getCode yields only 200 or 0, never
     * Integer.MAX_VALUE. For example, code "fail" gives 0, while the throwable constructor with
     * EXCEPTION gives 102.
     */
    public int getErrorCode() {
        int responseCode = mResponseData != null ? mResponseData.getCode() : Integer.MAX_VALUE;
        return responseCode == Integer.MAX_VALUE ? mErrorCode : responseCode;
    }

    public BaseCCResponse getResponseData() {
        return mResponseData;
    }

    /**
     * BaseCCResponse's getMessage returns null, so this falls back to the constructor's message,
     * or to the cause's toString for the throwable constructor.
     */
    @Override
    public String getMessage() {
        String message = mResponseData != null ? mResponseData.getMessage() : null;
        return TextUtils.isEmpty(message) ? super.getMessage() : message;
    }
}
