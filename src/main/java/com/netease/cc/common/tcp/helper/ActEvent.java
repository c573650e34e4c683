package com.netease.cc.common.tcp.helper;

import com.netease.cc.common.tcp.JsonData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * EventBus event for every packet TcpHelper receives.
 */
public class ActEvent {
    public short sid;
    public short cid;
    public JsonData mData;

    public ActEvent(short sid, short cid, JsonData data) {
        this.sid = sid;
        this.cid = cid;
        this.mData = data;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("sid", sid);
            json.put("cid", cid);
            json.put("data", mData != null ? mData.mJsonData : new JSONObject());
        } catch (JSONException e) {
            // the keys are fixed strings, so put cannot fail here
        }
        return json.toString();
    }
}
