package com.netease.mpay.server.request;

import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

/** Signs in with a partner account (its open id and access token); the reply is the signed-in user. */
public class OAuthLoginRequest extends BaseAuthRequest {
    private final String token;
    private final String openId;
    private final String accessToken;

    public OAuthLoginRequest(String token, String openId, String accessToken) {
        super(POST, "/api/users/login/oauth");
        this.token = token;
        this.openId = openId;
        this.accessToken = accessToken;
    }

    @Override
    void addFields(ArrayList<HostRecord> fields) {
        fields.add(new BasicNameValue("", token));
        fields.add(new BasicNameValue("", openId));
        fields.add(new BasicNameValue("", accessToken));
    }
}
