package app.initbox.sdk.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

/** The JSON result of a check: {"code": code, "msg": msg, "data": data}; a collection becomes an array. */
public final class ResultFactory {

    public static String result(int code, String msg, Object data) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("msg", msg);
            result.put("data", data instanceof Collection ? new JSONArray((Collection<?>) data) : data);
        } catch (JSONException e) {
            Logger.e("ResultFactory", e.toString());
        }
        return result.toString();
    }
}
