/*
 * Builds a signed request to /client_query_aas and turns its JSON reply into an AasQueryResult.
 * The account, login type, product and user agent travel in the URL query string. The constructor
 * builds that full path once through buildUrl. buildHeaders adds the signature and a device
 * User-agent, and parseBody hands the reply to parseResult.
 */
package com.netease.mpay.antiaddiction.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.netease.mpay.Logger;
import com.netease.mpay.widget.StringUtils;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class AasQueryRequest extends SignedRequest {
    public AasQueryRequest(String gatewayUrl, String gameProductCode, String accountId, String loginType, String productId, String userAgent) {
        super(gatewayUrl, gameProductCode, 0, buildUrl("/client_query_aas", accountId, loginType, productId, userAgent));
    }

    private static String buildUrl(String url, String accountId, String loginType, String productId, String userAgent) {
        try {
            ArrayList<HostRecord> nvPairs = new ArrayList<HostRecord>();
            // The account id is optional and is left out when it is null or empty; the other three
            // values are always added, in this order.
            if (!TextUtils.isEmpty(accountId)) {
                nvPairs.add(new BasicNameValue("", accountId));
            }
            nvPairs.add(new BasicNameValue("", loginType));
            nvPairs.add(new BasicNameValue("", productId));
            nvPairs.add(new BasicNameValue("", userAgent));

            url += ("?" + StringUtils.toQueryString(nvPairs));
        } catch (Exception e) {
            Logger.log(e);
        }
        return url;
    }

    @Override
    protected Object parseBody(Context context, JSONObject body) {
        return parseResult(context, body);
    }

    /**
     * optInt reads a missing or non-numeric key as 0. A null body throws, which is logged, and an
     * unfilled result is returned rather than null.
     */
    protected AasQueryResult parseResult(Context context, JSONObject body) {
        AasQueryResult result = new AasQueryResult();
        try {
            result.aasGuide = body.optInt("aas_guide");
            result.ageRange = body.optInt("age_range");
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
            // Model names are cut to 50 characters; model "X" on SDK 30 gives "
            // Anti-Addiction/1.0.0 (X;30)".
            headers.put("User-agent",
                    " " + "Anti-Addiction" + "/" + "1.0.0" + " "
                            + "(" + (model.length() > 50 ? StringUtils.substring(model, 0, 50) : model)
                            + ";" + release + ")");
        } catch (Exception e) {
            // If reading the device values fails, a fixed agent string without device details is
            // used.
            headers.put("User-agent", "Anti-Addiction" + "/" + "a1.0.0");
        }
        return headers;
    }
}
