package com.netease.mpay.server.request;

import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

/** Signs in with a Facebook access token; the reply is the signed-in user. */
public class FacebookLoginRequest extends BaseAuthRequest {
    private final String deviceKey;
    private final String userId;
    private final String accessToken;

    public FacebookLoginRequest(String gameId, String deviceKey, String userId, String accessToken) {
        super(POST, "/games/" + gameId + "/users/login/facebook");
        this.deviceKey = deviceKey;
        this.userId = userId;
        this.accessToken = accessToken;
    }

    @Override
    void addFields(ArrayList<HostRecord> fields) {
        fields.add(new BasicNameValue("", deviceKey));
        fields.add(new BasicNameValue("", userId));
        fields.add(new BasicNameValue("", accessToken));
    }
}
