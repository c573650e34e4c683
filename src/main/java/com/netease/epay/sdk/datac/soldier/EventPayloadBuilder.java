/*
 * Wraps collected events into one JSON upload payload. Either a list of JSON strings or a single
 * object is put into an array, and buildPayload adds the fixed cluster and model names, the device
 * id and the current time. A separate helper reads the login user name through reflection.
 */
package com.netease.epay.sdk.datac.soldier;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventPayloadBuilder {

    /**
     * 获取当前登录的用户名
     */
    public static String getLoginUserName() {
        String userName = "";
        try {

            // The class is looked up by name at run time, so this code needs no compile-time link
            // to the login library.
            Class<?> c = Class.forName("com.netease.loginapi.NEConfig");
            Method method = c.getMethod("getUserName");
            Object object = method.invoke(null);

            if (object instanceof String) {
                userName = (String) object;
            }

        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return userName;
    }

    public static String buildEventsJson(List<String> linkedList) {
        try {
            JSONArray array = new JSONArray();
            for (String pacData : linkedList) {
                // Each entry must parse as a JSON object. One malformed entry makes the whole call
                // return "" instead of a partial batch.
                JSONObject json = new JSONObject(pacData);
                array.put(json);
            }
            return buildPayload(array);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String buildSingleEventJson(JSONObject jsonObject) {
        try {
            JSONArray array = new JSONArray();
            array.put(jsonObject);
            return buildPayload(array);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String buildPayload(JSONArray array) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("clusterName", "epay-app-online");
        object.put("deviceId", PacManHelper.getDevId());
        object.put("modelName", "wybSDKEventModel");
        // The timestamp is taken when the payload is built, not when the events were recorded.
        object.put("timestamp", System.currentTimeMillis());
        object.put("dataList", array);
        return object.toString();
    }
}
