/*
 * Loads the available sign methods with a GET to the contract sign_methods endpoint, sending token
 * and user id. parseResult forwards the reply to parseResponse, which keeps only the entries whose
 * response type ErrorCodes.PayType recognises and returns them as a SignMethods list.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.ErrorCodes;
import com.netease.mpay.server.response.SignMethods;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignMethodsRequest extends ApiRequest2 {
    String token;
    String userId;

    public SignMethodsRequest(String token, String userId) {
        super(GET, "/api/contract/sign_methods");
        this.token = token;
        this.userId = userId;
    }

    protected SignMethods parseResponse(Context context, JSONObject data) throws JSONException {
        SignMethods signMethods = new SignMethods();

        // A missing or empty sign_methods array produces a SignMethods with no methods rather than
        // an error.
        final JSONArray items = optJSONArray(data, "sign_methods");
        if (null != items && items.length() > 0) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                // The type is parsed before any other field, so entries that map to UN_KNOWN are
                // skipped without reading their other fields.
                final ErrorCodes.PayType responseType = ErrorCodes.PayType.parse(getString(item, "response_type"));
                // Skipped entries leave no gap: with three entries whose second type is unknown,
                // methods holds the first and third in their original order.
                if (responseType != ErrorCodes.PayType.UN_KNOWN) {
                    signMethods.methods.add(new SignMethods.SignMethod(
                            getInt(item, "sign_type"),
                            getString(item, "sign_type_name"),
                            getInt(item, "sign_method"),
                            getString(item, "sign_method_name"),
                            optString(item, "icon_url"),
                            optString(item, "description"),
                            getBoolean(item, "hot"),
                            responseType,
                            optString(item, "required_package")));
                }
            }
        }

        return signMethods;
    }

    @Override
    public ArrayList<HostRecord> buildFormFields(Context context) {
        ArrayList<HostRecord> params = new ArrayList<HostRecord>();
        params.add(new BasicNameValue("", token));
        params.add(new BasicNameValue("", userId));
        return params;
    }

    @Override
    protected Object parseResult(Context context, JSONObject data) throws JSONException {
        return parseResponse(context, data);
    }
}
