/*
 * Reads a server config payload and stores each key/value pair from config.data through
 * AppSettings.setDbValue, then posts a ConfigUpdateEvent on the default EventBus so subscribers
 * can reload settings. The instance is created lazily on the first getInstance call.
 */
package com.netease.cc.utils;

import com.netease.cc.common.log.Log;
import com.netease.ccgroomsdk.config.AppSettings;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppConfigManager {
    private AppConfigManager() {
    }

    private static AppConfigManager instance;

    public static AppConfigManager getInstance() {
        if (instance == null) {
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new AppConfigManager();
                }
            }
        }
        return instance;
    }

    boolean parseConfig(JSONObject jsonObject) {
        try {
            // A missing config or data level, a missing key or value, or a non-object array
            // element throws and lands in the catch, which returns false; pairs stored before the
            // failure stay stored and no event is posted.
            JSONArray array = jsonObject.getJSONObject("config").getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                Log.debug("AppConfig", String.format("config,key:%s, value:%s", obj.getString("key"), obj.getString("value")), false);
                AppSettings.setDbValue(obj.getString("key"), obj.getString("value"));
            }

            EventBus.getDefault().post(new ConfigUpdateEvent());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    public class ConfigUpdateEvent {

    }

}
