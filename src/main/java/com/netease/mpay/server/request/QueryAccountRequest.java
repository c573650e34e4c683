package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.ChannelInfo;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import org.json.JSONObject;

import java.util.ArrayList;

/** The account's channel state (status and the detail shown for it). */
public class QueryAccountRequest extends ApiRequest2 {
    private final String sessionToken;

    public QueryAccountRequest(String gameId, String userId, String sessionToken) {
        super(GET, "/games/" + gameId + "/users/" + userId + "/channel");
        this.sessionToken = sessionToken;
    }

    @Override
    public ArrayList<HostRecord> buildParams(Context context) {
        ArrayList<HostRecord> fields = new ArrayList<HostRecord>();
        fields.add(new BasicNameValue("", sessionToken));
        return fields;
    }

    @Override
    protected Object parseResponse(Context context, JSONObject response) {
        ChannelInfo info = new ChannelInfo();
        info.status = optInt(response, "status");
        JSONObject detail = optObject(response, "detail");
        if (detail != null) {
            info.detail = new ChannelInfo.ChannelDetail(optString(detail, "title"), optInt(detail, "count"), optString(detail, "hint"));
        }
        return info;
    }
}
