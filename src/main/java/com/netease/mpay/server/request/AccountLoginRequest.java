package com.netease.mpay.server.request;

import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

/** Checks an account and its password for the holder of a login session token; the reply has no body the SDK reads. */
public class AccountLoginRequest extends ApiRequest2<Void> {
    private final String account;
    private final String password;
    private final String deviceId;

    public AccountLoginRequest(String token, String account, String password, String deviceId) {
        super(POST, "/api/users/login/account");
        this.loginUser = new GuestCredentials(null, token);
        this.account = account;
        this.password = password;
        this.deviceId = deviceId;
    }

    @Override
    void fillPostFields(ArrayList<HostRecord> fields) {
        fields.add(new BasicNameValue("", loginUser.token));
        fields.add(new BasicNameValue("", account));
        fields.add(new BasicNameValue("", password));
        fields.add(new BasicNameValue("", deviceId));
    }
}
