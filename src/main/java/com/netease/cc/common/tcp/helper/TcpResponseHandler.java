package com.netease.cc.common.tcp.helper;

import com.netease.cc.common.tcp.JsonData;

/**
 * Callbacks of one TcpHelper request or broadcast registration.
 */
public abstract class TcpResponseHandler {

    public abstract void onResponse(String tag, short sid, short cid, JsonData jsonData);

    public void onStart(String tag) {
    }

    public void onTimeout(String tag, short sid, short cid) {
    }
}
