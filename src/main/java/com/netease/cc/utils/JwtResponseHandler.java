/*
 * Screens each HTTP result for an expired JWT before the subclass sees it. An expiry marker in an
 * HttpException body or in a successful JSON body starts a new JwtTokenManager run that reports to
 * the stored listener, and neither onResponse nor onFailure is called. Other errors go to
 * onFailure unless they match the closed-connection pattern, which is dropped.
 */
package com.netease.cc.utils;

import app.core.base.common.http.callback.JsonCallback;

import org.json.JSONObject;

public abstract class JwtResponseHandler extends JsonCallback {

    private JwtTokenManager.JwtListener listener;

    public JwtResponseHandler(JwtTokenManager.JwtListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Exception e, int i) {

        if (JwtTokenManager.isJwtExpired(e)) {
            new JwtTokenManager().start(this.listener);
        } else {
            if (!this.isClosedConnectionError(e, i)) {
                this.onFailure(e, i);
            }
        }
    }

    /**
     * 判断异常是否由已关闭的连接引起
     */
    private boolean isClosedConnectionError(Exception e, int i) {
        if(e == null){
            return false;
        }
        String cause = e.getMessage();
        // All three parts must match: code -1 with a message naming both IllegalStateException and
        // closed; code -1 with only closed still reaches onFailure.
        return i == -1 && cause != null && cause.contains("IllegalStateException") && cause.contains("closed");
    }

    @Override
    public void onSuccess(JSONObject jsonObject, int i) {
        if (JwtTokenManager.isJwtExpired(jsonObject.toString())) {
            new JwtTokenManager().start(this.listener);
        } else {
            this.onResponse(jsonObject, i);
        }
    }

    public abstract void onResponse(JSONObject jsonObject, int i);

    public abstract void onFailure(Exception e, int i);
}
