package com.netease.epay.sdk.base.datacoll;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tracked event with its attributes; the app-wide fixed parameters go out with it.
 */
public class DataPoint {
    public String eventId;
    public String category;
    public String label;
    public String userId;
    public long time = System.currentTimeMillis();
    public Map<String, String> attributes = new LinkedHashMap<>();

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("eventId", eventId).put("category", category).put("label", label).put("userId", userId).put("time", time);
            JSONObject attrs = new JSONObject(BaseDataPointWrapper.FIXED_PARAM);
            for (Map.Entry<String, String> entry : attributes.entrySet()) {
                attrs.put(entry.getKey(), entry.getValue());
            }
            json.put("attributes", attrs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
