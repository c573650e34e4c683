/*
 * Holds one area's Chinese name, dialing code, pinyin and index letter, and converts it to and
 * from JSON objects with the keys "pinyin", "num", "cnm" and "indexLetter". toString and
 * CTCodeListToArray write that form. parseCTCodeArray and parseCTCodeObject read it back.
 * SelectCTCodeActivity uses these methods to save the chosen area and the recently used list in
 * AppSettings.
 */
package com.netease.ccgroomsdk.activity.city;

import com.netease.cc.common.log.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 国家/地区电话区号信息
 */
public class CTCodeModel implements Serializable {

    private static final long serialVersionUID = -8842904859246501245L;

    public String cnm;  //国家或地区中文名
    public String num;  //电话区号
    public String pinyin;   //名称拼音
    /**
     * Upper-cased first letter of pinyin, used as the group key in the list; "+" marks an entry
     * from the recently used list.
     */
    public String indexLetter;

    /**
     * Returns JSON rather than a debug string, and SelectCTCodeActivity stores this output as the
     * default code, so a change here changes the saved data.
     */
    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            object.put("pinyin", pinyin);
            object.put("num", num);
            object.put("cnm", cnm);
            object.put("indexLetter", indexLetter);
        } catch (Exception e) {
            Log.error("CTCodeModel", "toString error" + e, false);
        }
        return object.toString();
    }

    /**
     * The try wraps the whole loop, so an error on one put ends the loop and the array keeps only
     * the entries written before it.
     */
    public static JSONArray CTCodeListToArray(List<CTCodeModel> areaList) {
        JSONArray array = new JSONArray();
        if (areaList != null && areaList.size() > 0) {
            try {
                for (CTCodeModel model : areaList) {
                    JSONObject object = new JSONObject();
                    object.put("pinyin", model.pinyin);
                    object.put("num", model.num);
                    object.put("cnm", model.cnm);
                    object.put("indexLetter", model.indexLetter);
                    array.put(object);
                }
            } catch (Exception e) {
                Log.error("CTCodeListToArray error : " + e.getMessage(), false);
            }
        }
        return array;
    }

    /**
     * A null or empty array gives an empty list; elements that are not JSON objects are skipped.
     */
    public static List<CTCodeModel> parseCTCodeArray(JSONArray array_recentlyUsedList) {
        List<CTCodeModel> modelList = new ArrayList<>();
        if (array_recentlyUsedList != null && array_recentlyUsedList.length() > 0) {
            int count = array_recentlyUsedList.length();
            for (int i = 0; i < count; ++i) {
                JSONObject object = array_recentlyUsedList.optJSONObject(i);
                if (object != null) {
                    CTCodeModel model = parseCTCodeObject(object);
                    if (model != null) {
                        modelList.add(model);
                    }
                }
            }
        }
        return modelList;
    }

    /**
     * optString returns an empty string for a missing key, so every field of the parsed model is
     * non-null.
     */
    public static CTCodeModel parseCTCodeObject(JSONObject object) {
        if (object == null) {
            return null;
        }
        CTCodeModel model = new CTCodeModel();
        model.pinyin = object.optString("pinyin");
        model.cnm = object.optString("cnm");
        model.num = object.optString("num");
        model.indexLetter = object.optString("indexLetter");
        return model;
    }
}
