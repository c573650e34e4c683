package com.netease.mpay.server.request;

import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

/** Signs in with a Google account (its server auth code); the reply is the signed-in user. */
public class GoogleLoginRequest extends BaseAuthRequest {
    private final String deviceUserId;
    private final String account;

    public GoogleLoginRequest(String gameId, String deviceUserId, String account) {
        super(POST, "/games/" + gameId + "/users/login/google");
        this.deviceUserId = deviceUserId;
        this.account = account;
    }

    @Override
    void addFields(ArrayList<HostRecord> fields) {
        fields.add(new BasicNameValue("", deviceUserId));
        fields.add(new BasicNameValue("", account));
    }
}
