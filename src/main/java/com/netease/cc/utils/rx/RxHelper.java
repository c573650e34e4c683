package com.netease.cc.utils.rx;

import io.reactivex.OooO00o;
import io.reactivex.OooOO0;
import io.reactivex.OooOo0O.OooO0oO_2;
import io.reactivex.OooOo0O.OooO0oo_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.json.JSONArray;
import org.json.JSONObject;

public class RxHelper {

    /**
     * Maps a response to its "data" object when "result" is 0; any other or missing result gives
     * an empty stream instead of an error.
     */
    public static OooO0oO_2<JSONObject, OooOO0<JSONObject>> parseData() {
        return new OooO0oO_2<JSONObject, OooOO0<JSONObject>>() {
            @Override
            public OooOO0<JSONObject> apply(JSONObject result) {
                if (result.optInt("result", -1) == 0) {
                    return OooOO0.OooO0O0(result.optJSONObject("data"));
                }
                return OooOO0.OooO0oO();
            }
        };
    }


    static {
        new OooO0oO_2<Object, OooO00o>() {
            @Override
            public OooO00o apply(Object disposable) {
                return OooO00o.OooO00o(new CancellationException());
            }
        };
    }

    /**
     * A non-object element becomes a null entry, so the list keeps the array length and indexes.
     */
    public static OooO0oO_2<JSONArray, List<JSONObject>> toJsonList() {
        return new OooO0oO_2<JSONArray, List<JSONObject>>() {
            @Override
            public List<JSONObject> apply(JSONArray jsonArray) {

                int length = jsonArray.length();
                List<JSONObject> objects = new ArrayList<>(length);
                for (int i = 0; i < length; i++) {
                    objects.add(jsonArray.optJSONObject(i));
                }
                return objects;
            }
        };
    }

    public static <T> OooO0oo_2<T> nonNull() {
        return new OooO0oo_2<T>() {
            @Override
            public boolean OooO00o(T t) {
                return t != null;
            }
        };
    }

    /**
     * Passes only non-null responses whose "result" is 0; a missing "result" counts as failure
     * through the -1 default.
     */
    public static OooO0oo_2<? super JSONObject> isSuccess() {
        return new OooO0oo_2<JSONObject>() {
            @Override
            public boolean OooO00o(JSONObject jsonObject) {
                return checkResult(jsonObject);
            }

            public boolean checkResult(JSONObject json) {
                return json != null && json.optInt("result", -1) == 0;
            }
        };
    }
}
