/*
 * Treats a failed request as if it had timed out. It logs the error, posts a TcpTimeoutEvent with
 * the request's sid, cid and payload, and then cancels the timeout tracked for that sid/cid pair.
 */
package com.netease.cc.tcpclient;

import android.content.Context;

import com.netease.cc.common.tcp.JsonData;

import org.greenrobot.eventbus.EventBus;

public class TcpTimeoutDispatcher {
    public static void removeTimeout(int sid, int cid, Context context) {
        TcpTimeoutManager.cancelTimeout(context, sid, cid);
    }

    /**
     * 上报请求错误，模拟超时回调并取消超时定时器
     */
    public static void finishRequest(final Context context, int sid, int cid, String reason, int errorCode, JsonData jsonData) {
        TcpEventLogger.logRequestError(context, sid, cid, reason, errorCode);
        // 模拟超时回调
        postTimeoutEvent(sid, cid, jsonData);

        removeTimeout(sid, cid, context);
    }

    public static void postTimeoutEvent(int sid, int cid, JsonData jsonData) {
        TcpTimeoutEvent event = new TcpTimeoutEvent();
        event.sid = sid;
        event.cid = cid;
        event.jsonData = jsonData;

        // The event goes to subscribers of the process-wide default EventBus, and a null jsonData
        // is passed on unchanged.
        EventBus.getDefault().post(event);
    }
}
