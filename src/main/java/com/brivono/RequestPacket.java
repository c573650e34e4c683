package com.brivono;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * One statistics record of a given type (O001 key refused, O002 request timing, ...).
 */
public final class RequestPacket {
    private final String sdk;
    private final String version;
    private final String type;
    private final long time;
    private String body = "";

    public RequestPacket(Context context, String sdk, String version, String type) throws AuthException {
        if (context == null || TextUtils.isEmpty(sdk) || TextUtils.isEmpty(type)) {
            throw new AuthException("packet without context, sdk or type");
        }
        this.sdk = sdk;
        this.version = version;
        this.type = type;
        this.time = System.currentTimeMillis();
    }

    public final void setBody(String body) {
        this.body = body;
    }

    final String toJson() throws Exception {
        return new JSONObject().put("sdk", sdk).put("ver", version).put("type", type).put("time", time).put("body", body).toString();
    }
}
