/*
 * Logs in with a Weixin auth code through BaseAuthRequest, with the app id passed as the base
 * value. addFields appends the auth code and then the app id.
 */
package com.netease.mpay.server.request;

import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

public class WeixinAuthRequest extends BaseAuthRequest {

    String authCode;
    String appId;

    public WeixinAuthRequest(String authCode, String appId) {
        super("/api/users/login/weixin/auth", appId);
        this.authCode = authCode;
        this.appId = appId;
    }

    @Override
    void addFields(ArrayList<HostRecord> params) {
        params.add(new BasicNameValue("", authCode));
        params.add(new BasicNameValue("", appId));
    }
}
