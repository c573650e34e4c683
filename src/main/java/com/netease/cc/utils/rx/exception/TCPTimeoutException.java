/*
 * Exception for a timed-out TCP send; its message joins TcpRx.tagOf(sid, cid) with the params,
 * which also stay readable in mSendParams.
 */
package com.netease.cc.utils.rx.exception;

import com.netease.cc.utils.rx.TcpRx;

import java.util.Map;

/**
 * TCP 发送超时异常，携带发送参数。
 */
public class TCPTimeoutException extends Exception {

    public Map<Object, Object> mSendParams;

    public TCPTimeoutException(Map<Object, Object> sendParams, short sid, short cid) {
        super("TCPTimeout sid_cid:" + TcpRx.tagOf(sid, cid) + ", params:" + sendParams);
        mSendParams = sendParams;
    }
}
