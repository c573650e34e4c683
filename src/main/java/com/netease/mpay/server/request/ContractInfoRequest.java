/*
 * Fetches a user's sign types with a GET to the contract info endpoint, sending token, user id and
 * business type as form fields. parseResult hands the reply to parseResponse, which builds an
 * ItemList.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.ItemList;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContractInfoRequest extends ApiRequest2  {
    String token;
    String userId;
    String bizType;

    public ContractInfoRequest(String token, String userId, String bizType) {
        super(GET, "/api/contract/info");
        this.token = token;
        this.userId = userId;
        this.bizType = bizType;
    }

    protected ItemList parseResponse(Context context, JSONObject data) throws JSONException {
        ItemList signTypes = new ItemList();

        // A missing or empty user_sign_types array yields an empty ItemList rather than an error.
        JSONArray items = optJSONArray(data, "user_sign_types");
        if (null != items && items.length() > 0) {
            for (int i = 0; i < items.length(); i++) {
                // getJSONObject throws JSONException if an element is not an object, which aborts
                // the whole parse.
                JSONObject item = items.getJSONObject(i);
                // Items keep the array order, and only the first one, where i is 0, is flagged
                // true in the last argument; with three entries the flags are true, false, false.
                signTypes.items.add(new ItemList.Item(
                        getInt(item, "sign_type"),
                        getString(item, "sign_type_name"),
                        optString(item, "icon_url"),
                        optBoolean(item, "support_realtime"),
                        i == 0));
            }
        }
        return signTypes;
    }

    @Override
    public ArrayList<HostRecord> buildFormFields(Context context) {
        ArrayList<HostRecord> params = new ArrayList<HostRecord>();
        params.add(new BasicNameValue("", token));
        params.add(new BasicNameValue("", userId));
        params.add(new BasicNameValue("", bizType));
        return params;
    }

    @Override
    protected Object parseResult(Context context, JSONObject data) throws JSONException {
        return parseResponse(context, data);
    }
}
