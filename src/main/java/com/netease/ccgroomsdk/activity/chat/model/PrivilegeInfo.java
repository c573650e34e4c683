/*
 * Carries a privilege level, 0 when unset, built from an int or from a JSON object's level key,
 * and turned back into JSON through Gson.
 */
package com.netease.ccgroomsdk.activity.chat.model;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 特权头衔
 */
public class PrivilegeInfo implements Serializable {
    public static final String KEY_PRIVILEGE_INFO = "privilegeInfo";

    private int level; //1：月度特权座驾；2：年度特权座驾
    /**月度特权座驾*/
    public static final int TYPE_MONTH = 1;
    /**年度特权座驾*/
    public static final int TYPE_YEAR = 2;
    public PrivilegeInfo() {
    }

    public PrivilegeInfo(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Gson skips static fields by default, so the result holds only level; a JSONException from
     * parsing is rethrown unchecked via sneakyThrow.
     */
    public JSONObject toJSONObject() {
        try {
            String json = new Gson().toJson(this);
            return new JSONObject(json);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public PrivilegeInfo(JSONObject obj) {
        if (obj != null) {
            this.level = obj.optInt("level");
        }
    }

    // 原样抛出异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
