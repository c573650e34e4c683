/*
 * Event that names a request by sid and cid and holds an optional JSON payload; toString prints
 * "null" when there is no payload.
 */
package com.netease.cc.tcpclient;

import com.netease.cc.common.tcp.JsonData;

public class TcpTimeoutEvent {
    public int cid;
    public int sid;
    public JsonData jsonData;

    @Override
    public String toString() {
        return "TCPTimeoutEvent{" +
                "cid=" + cid +
                ", sid=" + sid +
                ", jsonData=" + ((jsonData != null) ? jsonData.mJsonData : "null") +
                '}';
    }
}
