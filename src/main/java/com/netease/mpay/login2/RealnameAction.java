/*
 * Abstract base for the real-name steps run by RealnameFlowTask. A subclass is built with a title,
 * message and result code. init then supplies the activity, game and session values, attach stores
 * the verify token and account just before the ticket request, and execute receives the ticket
 * from that request. handleError gets first say over request errors, and onFailure reports those
 * it declines.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login.model.AccountInfo3;
import com.netease.mpay.login2.base.ResponseCallback.ApiError;

/**
 * 实名action基类
 *
 */
public abstract class RealnameAction {
    Activity activity;
    String gameId;
    String sessionId;
    AccountInfo3 realnameInfo;

    String title;
    String message;
    String verifyToken;
    Integer resultCode;

    RealnameAction(String title, String message, Integer resultCode) {
        this.title = title;
        this.message = message;
        this.resultCode = resultCode;
    }

    /**
     * 返回实名action类型
     *
     * @return 1: 实名验证  2:实名年龄检测
     */
    abstract int getType();

    void init(Activity activity, String gameId, String sessionId) {
        this.activity = activity;
        this.gameId = gameId;
        this.sessionId = sessionId;
    }


    /**
     * 执行实名action
     *
     * @param verifyToken 验证token
     */
    abstract void execute(String verifyToken);

    void attach(String verifyToken, AccountInfo3 realnameInfo) {
        this.verifyToken = verifyToken;
        this.realnameInfo = realnameInfo;
    }

    /**
     * 处理实名中的错误, 已处理时返回true
     */
    abstract boolean handleError(ApiError error, String errMsg);

    /**
     * 处理失败的通用错误, 返回回调给上层
     */
    abstract void onFailure(ApiError error, String errMsg);
}
