/*
 * Keeps server-supplied strings, such as error messages, in a local key-value table and looks them
 * up by key with a fallback. replaceFromJson rewrites the whole table from a response. getString
 * and the error helpers read it through the lazily created shared instance, using the
 * OnlineStringDao from DatabaseManager.
 */
package com.netease.ccgroomsdk.config;

import app.db.schema.DatabaseManager;

import com.netease.cc.common.log.Log;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import greendao.common.OnlineString;
import greendao.common.OnlineStringDao;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnlineStringConfig {
    private static OnlineStringConfig instance = null;

    public static OnlineStringConfig getInstance() {
        if (instance == null) {
            instance = new OnlineStringConfig();
        }
        return instance;
    }

    /**
     * Returns the first matching row's value; returns def when no row matches or the query throws.
     */
    private String innerGetString(String key, String def) {
        try {
            QueryBuilder<OnlineString> queryBuilder = DatabaseManager.getInstance().getOnlineStringDao().queryBuilder();
            queryBuilder.where(OnlineStringDao.Properties.Key.eq(key));
            List<OnlineString> list = queryBuilder.list();
            if (list.size() > 0) {
                OnlineString data = list.get(0);
                return data.getValue();
            }
            return def;
        } catch (Exception e) {
            Log.warn("OnlineStringConfig", "innerGetString exception!" + key, true);
            return def;
        }
    }

    public boolean replaceFromJson(JSONObject jsonObject) {
        try {
            AbstractDao dao = DatabaseManager.getInstance().getOnlineStringDao();
            // Read before deleteAll, so a response without data.list throws and leaves the
            // existing strings untouched.
            JSONArray strings = jsonObject.getJSONObject("data").getJSONArray("list");
            dao.deleteAll(); //更新之前清除所有原来的数据
            int count = 0;
            for (int i = 0; i < strings.length(); i++) {
                JSONObject obj = strings.getJSONObject(i);
                // The per-entry catch skips items lacking "key" or "value" without stopping the
                // rest.
                try {
                    OnlineString data = new OnlineString();
                    data.setKey(obj.getString("key"));
                    data.setValue(obj.getString("value"));
                    dao.insert(data); //插入数据
                    count++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // True only if at least one row was inserted; an empty list still clears the table but
            // returns false.
            if (count > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //获取错误信息
    public static String getErrorString(short result, short subResult, int errorCode, String defValue) {
        // The & 0xFFFF mask reads each short as unsigned, so result -1 becomes 65535 in the key.
        String errorString = "error_" + (result & 0xFFFF) + "_" + (subResult & 0xFFFF) + "_" + errorCode;
        return getString(errorString, defValue);
    }

    public static String getErrorStringFromInts(int result, int subResult, int errorCode, String defValue) {
        // Ints go in unmasked, so a negative value keeps its minus sign in the key.
        String errorString = "error_" + result + "_" + subResult + "_" + errorCode;
        return getString(errorString, defValue);
    }

    public static String getString(String key, String def) {
        return getInstance().innerGetString(key, def);
    }
}
