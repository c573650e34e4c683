package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.RoleBindResponse;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import org.json.JSONObject;

import java.util.ArrayList;

/** Binds a game role to the account; the reply may name a page to open and a text to confirm first. */
public class RoleBindRequest extends ApiRequest2 {
    private final String userId;
    private final String key;
    private final String roleName;
    private final String roleId;

    public RoleBindRequest(String gameId, String userId, String key, String roleName, String roleId) {
        super(POST, "/games/" + gameId + "/users/" + userId + "/roles");
        this.userId = userId;
        this.key = key;
        this.roleName = roleName;
        this.roleId = roleId;
    }

    @Override
    public ArrayList<HostRecord> buildParams(Context context) {
        ArrayList<HostRecord> fields = new ArrayList<HostRecord>();
        fields.add(new BasicNameValue("", userId));
        fields.add(new BasicNameValue("", key));
        fields.add(new BasicNameValue("", roleName));
        fields.add(new BasicNameValue("", roleId));
        return fields;
    }

    @Override
    protected Object parseResponse(Context context, JSONObject response) {
        return new RoleBindResponse(optString(response, "url"), optString(response, "confirm_message"));
    }
}
