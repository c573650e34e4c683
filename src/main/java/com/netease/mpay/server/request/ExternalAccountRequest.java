package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.SwitchResponse;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import org.json.JSONObject;

import java.util.ArrayList;

/** Links an account of another platform to the device's account; the reply says whether that is allowed, and why not. */
public class ExternalAccountRequest extends ApiRequest2<SwitchResponse> {
    private final String accountKey;
    private final String openId;
    private final String accessToken;
    private final String platform;
    private final int channelType;
    private final String extraInfo;

    public ExternalAccountRequest(String gameId, String accountKey, String openId, String accessToken, String platform, int channelType, String extraInfo) {
        super(POST, "/games/" + gameId + "/users/external_account");
        this.accountKey = accountKey;
        this.openId = openId;
        this.accessToken = accessToken;
        this.platform = platform;
        this.channelType = channelType;
        this.extraInfo = extraInfo;
    }

    @Override
    void fillPostFields(ArrayList<HostRecord> fields) {
        fields.add(new BasicNameValue("", accountKey));
        fields.add(new BasicNameValue("", openId));
        fields.add(new BasicNameValue("", accessToken));
        fields.add(new BasicNameValue("", platform));
        fields.add(new BasicNameValue("", String.valueOf(channelType)));
        fields.add(new BasicNameValue("", extraInfo));
    }

    @Override
    protected Object parseBody(Context context, JSONObject body) {
        SwitchResponse response = new SwitchResponse();
        response.enabled = optBoolean(body, "enabled");
        response.message = optString(body, "message");
        return response;
    }
}
