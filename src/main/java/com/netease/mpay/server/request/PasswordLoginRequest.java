package com.netease.mpay.server.request;

import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

/** Signs in with an account and its password (sent as hex MD5); the reply is the signed-in user. */
public class PasswordLoginRequest extends BaseAuthRequest {
    private final String userId;
    private final String mode;
    private final String account;
    private final String password;
    private final String deviceId;

    public PasswordLoginRequest(String userId, String mode, String account, String password, String deviceId) {
        super(POST, "/api/users/login/password");
        this.userId = userId;
        this.mode = mode;
        this.account = account;
        this.password = password;
        this.deviceId = deviceId;
    }

    @Override
    void addFields(ArrayList<HostRecord> fields) {
        fields.add(new BasicNameValue("", userId));
        fields.add(new BasicNameValue("", mode));
        fields.add(new BasicNameValue("", account));
        fields.add(new BasicNameValue("", password));
        fields.add(new BasicNameValue("", deviceId));
    }
}
