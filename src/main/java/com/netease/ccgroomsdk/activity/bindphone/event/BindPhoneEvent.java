package com.netease.ccgroomsdk.activity.bindphone.event;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A reply of the bind-phone service (sid, code = cid, result, data), or a local one when no reply
 * came (fromLocal, failed); extras carry values picked from the reply.
 */
public class BindPhoneEvent {
    public short sid;
    public short code;
    public int result;
    public JSONObject data;
    public boolean fromLocal;
    public boolean failed;
    private final Map<String, Object> extras = new HashMap<>();

    public static BindPhoneEvent create(short sid, short cid, int result, JSONObject data) {
        BindPhoneEvent event = new BindPhoneEvent();
        event.sid = sid;
        event.code = cid;
        event.result = result;
        event.data = data;
        return event;
    }

    public static BindPhoneEvent createLocal(short sid, short cid) {
        BindPhoneEvent event = create(sid, cid, -1, null);
        event.fromLocal = true;
        event.failed = true;
        return event;
    }

    public boolean hasData() {
        return data != null;
    }

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    public Object getExtra(String key) {
        return extras.get(key);
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
