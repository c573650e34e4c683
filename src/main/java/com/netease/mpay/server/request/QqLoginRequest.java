/*
 * Logs in with a QQ identity through BaseAuthRequest, passing it the path and the access token.
 * addFields supplies the open id, the access token and the app id, in that order.
 */
package com.netease.mpay.server.request;

import java.util.ArrayList;

import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

public class QqLoginRequest extends BaseAuthRequest {

    String openId;
    String accessToken;
    String appId;

    public QqLoginRequest(String openId, String accessToken, String appId){
        super("/api/users/login/qq", accessToken);
        this.openId = openId;
        this.accessToken = accessToken;
        this.appId = appId;
    }

    @Override
    void addFields(ArrayList<HostRecord> fields) {
        fields.add(new BasicNameValue("",
                openId));
        fields.add(new BasicNameValue("",
                accessToken));
        fields.add(new BasicNameValue("",
                appId));
    }
}
