package com.netease.mpay.server.request;

import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

/** Signs in with an account of another platform (its id, token and name); the reply is the signed-in user. */
public class ExternalLoginRequest extends BaseAuthRequest {
    private final String deviceKey;
    private final String userId;
    private final String externalId;
    private final String externalToken;
    private final String externalName;

    public ExternalLoginRequest(String gameId, String deviceKey, String userId, String externalId, String externalToken, String externalName) {
        super(POST, "/games/" + gameId + "/users/login/external");
        this.deviceKey = deviceKey;
        this.userId = userId;
        this.externalId = externalId;
        this.externalToken = externalToken;
        this.externalName = externalName;
    }

    @Override
    void addFields(ArrayList<HostRecord> fields) {
        fields.add(new BasicNameValue("", deviceKey));
        fields.add(new BasicNameValue("", userId));
        fields.add(new BasicNameValue("", externalId));
        fields.add(new BasicNameValue("", externalToken));
        fields.add(new BasicNameValue("", externalName));
    }
}
