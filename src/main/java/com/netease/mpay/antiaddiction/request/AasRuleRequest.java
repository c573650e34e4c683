/*
 * Fetches rules from the fixed /get_aas_rule/0 path with a signed request that sends no extra
 * details. It parses the reply's "data" object into an AasRuleResult whose two strings come from
 * keys "1" and "2". Its headers are the same as the query request's: form content type, JSON
 * accept, signature and a device User-agent.
 */
package com.netease.mpay.antiaddiction.request;

import android.content.Context;
import android.os.Build;

import com.netease.mpay.Logger;
import com.netease.mpay.widget.StringUtils;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class AasRuleRequest extends SignedRequest {
    public AasRuleRequest(String gatewayUrl, String gameProductCode) {
        super(gatewayUrl, gameProductCode, 0, "/get_aas_rule/0");
    }

    @Override
    protected Object parseBody(Context context, JSONObject body) {
        return parseRule(context, body);
    }

    protected AasRuleResult parseRule(Context context, JSONObject body) {
        AasRuleResult result = new AasRuleResult();
        try {
            // getJSONObject throws if "data" is missing or is not an object. The exception is
            // caught before code and subcode are read, so all four fields then keep the values a
            // new AasRuleResult starts with.
            JSONObject rule = body.getJSONObject("data");
            // optString returns an empty string for an absent key, so a rule missing from "data"
            // reads as "" rather than null.
            result.ruleOne = rule.optString("1");
            result.ruleTwo = rule.optString("2");
            result.code = body.optInt("code");
            result.subcode = body.optInt("subcode");
        } catch (Exception e) {
            Logger.log(e);
        }
        return result;
    }

    @Override
    public ArrayList<HostRecord> buildDetails(Context context) {
        return null;
    }

    @Override
    public HashMap<String, String> buildHeaders(Context context) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-type", "application/x-www-form-urlencoded");
        headers.put("Accept", "application/json");
        headers.put("X-Client-Sign", buildSignature());
        try {
            String model = Build.MODEL;
            String release = String.valueOf(Build.VERSION.SDK_INT);
            headers.put("User-agent",
                    " " + "Anti-Addiction" + "/" + "1.0.0" + " "
                            + "(" + (model.length() > 50 ? StringUtils.substring(model, 0, 50) : model)
                            + ";" + release + ")");
        } catch (Exception e) {
            headers.put("User-agent", "Anti-Addiction" + "/" + "a1.0.0");
        }
        return headers;
    }
}
