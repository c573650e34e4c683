package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.ItemListResponse;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** Lists the accounts a verified mobile number can sign in to; the reply is the list to choose from. */
public class ItemListRequest extends ApiRequest2<ItemListResponse> {
    private final String userId;
    private final String mode;
    private final String accountName;
    private final String verifyCode;
    private final String deviceId;
    private final boolean silent;

    public ItemListRequest(String userId, String mode, String accountName, String verifyCode, String deviceId, boolean silent) {
        super(POST, "/api/users/login/mobile/accounts");
        this.userId = userId;
        this.mode = mode;
        this.accountName = accountName;
        this.verifyCode = verifyCode;
        this.deviceId = deviceId;
        this.silent = silent;
    }

    @Override
    void fillPostFields(ArrayList<HostRecord> fields) {
        fields.add(new BasicNameValue("", userId));
        fields.add(new BasicNameValue("", mode));
        fields.add(new BasicNameValue("", accountName));
        fields.add(new BasicNameValue("", verifyCode));
        fields.add(new BasicNameValue("", deviceId));
        fields.add(new BasicNameValue("", silent ? "1" : "0"));
    }

    @Override
    protected Object parseBody(Context context, JSONObject body) {
        ItemListResponse response = new ItemListResponse();
        response.title = optString(body, "title");
        response.subtitle = optString(body, "subtitle");
        response.items = new ArrayList<ItemListResponse.ListItem>();
        JSONArray items = optJSONArray(body, "items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null) {
                response.items.add(new ItemListResponse.ListItem(optString(item, "name"), optInt(item, "code"), optString(item, "value")));
            }
        }
        return response;
    }
}
