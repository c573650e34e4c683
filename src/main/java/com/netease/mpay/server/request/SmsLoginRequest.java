package com.netease.mpay.server.request;

import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

/** Signs in with the token a verified SMS code gave the device; the reply is the signed-in user. */
public class SmsLoginRequest extends BaseAuthRequest {
    private final String deviceId;
    private final String token;

    public SmsLoginRequest(String deviceId, String token) {
        super(POST, "/api/users/login/mobile/login_by_token");
        this.deviceId = deviceId;
        this.token = token;
    }

    @Override
    void addFields(ArrayList<HostRecord> fields) {
        fields.add(new BasicNameValue("", deviceId));
        fields.add(new BasicNameValue("", token));
    }
}
