package com.netease.ccgroomsdk.activity.browser.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A call from the app into a page's bridge handler: the page method to run and its data, as JSON.
 */
public class CallbackMessage {
    private final String method;
    private final JSONObject data;

    public CallbackMessage(String method, JSONObject data) {
        this.method = method;
        this.data = data;
    }

    @Override
    public String toString() {
        JSONObject message = new JSONObject();
        try {
            message.put("method", method);
            message.put("data", data == null ? new JSONObject() : data);
        } catch (JSONException ignored) {
        }
        return message.toString();
    }
}
