/*
 * Builds the realname check request. The identifiers go into the query string of a method-0
 * request, the base signing covers that path and query in the X-Client-Sign header, and the JSON
 * reply is mapped into a RealnameResponse.
 */
package com.netease.mpay.antiaddiction.request;

import android.content.Context;
import android.os.Build;

import com.netease.mpay.Logger;
import com.netease.mpay.widget.StringUtils;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class RealnameRequest extends SignedRequest {

    public RealnameRequest(String baseUrl, String secret,
                           String udid, String token, String loginChannel, String platform) {
        // The query is built into the uri at construction, so getUrl and the signature both
        // include it.
        super(baseUrl, secret, 0, appendQuery("/is_need_realname", udid, token, loginChannel, platform));
    }

    /**
     * If query building throws, the error is logged and the bare path is returned, so the request
     * still goes out without parameters.
     */
    private static String appendQuery(String basePath, String udid, String token, String loginChannel, String platform) {
        String pathWithQuery = basePath;
        try {
            ArrayList<HostRecord> records = new ArrayList<>();
            records.add(new BasicNameValue("", udid));
            records.add(new BasicNameValue("", token));
            records.add(new BasicNameValue("", loginChannel));
            records.add(new BasicNameValue("", platform));
            pathWithQuery = basePath + "?" + StringUtils.toQueryString(records);
        } catch (Exception exp) {
            Logger.logException(exp);
        }
        return pathWithQuery;
    }

    /**
     * An absent field becomes 0, false or an empty string. A null value throws inside the try, is
     * logged, and leaves a response with all defaults.
     */
    protected RealnameResponse parseResponse(Context context, JSONObject value) {
        RealnameResponse response = new RealnameResponse();
        try {
            response.code = value.optInt("code");
            response.subcode = value.optInt("subcode");
            response.forceRealname = value.optBoolean("force_realname");
            response.message = value.optString("msg");
        } catch (Exception exp) {
            Logger.logException(exp);
        }
        return response;
    }

    @Override
    protected Object parseBody(Context context, JSONObject value) {
        return parseResponse(context, value);
    }

    /**
     * Returns null because the parameters already travel in the query string; SessionTask passes
     * this null as the form details.
     */
    @Override
    public ArrayList<HostRecord> buildDetails(Context context) {
        return null;
    }

    @Override
    public HashMap<String, String> buildHeaders(Context context) {
        HashMap<String, String> header = new HashMap<>();
        header.put("Content-type", "application/x-www-form-urlencoded");
        header.put("Accept", "application/json");
        // Uses the base signing, which covers the method and the path with its query.
        header.put("X-Client-Sign", buildSignature());
        try {
            String model = Build.MODEL;
            String os = String.valueOf(Build.VERSION.SDK_INT);
            // The model name is cut to 50 characters to bound the header length.
            if (model.length() > 50) {
                model = StringUtils.substring(model, 0, 50);
            }
            // Gives a value such as " Anti-Addiction/1.0.0 (<model>;30)" with a leading space,
            // where 30 is the SDK level. If reading build info throws, the fixed fallback below is
            // used and the error is logged.
            header.put("User-agent", " " + ("Anti-Addiction" + "/" + "1.0.0") + " " + ("(" + model + ";" + os + ")"));
        } catch (Exception e) {
            header.put("User-agent", "Anti-Addiction/a1.0.0");
            Logger.logException(e);
        }
        return header;
    }
}
