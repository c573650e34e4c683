/*
 * Sends the account, auth token and SMS code to the mobile2 login-by-SMS endpoint through
 * BaseAuthRequest, which also receives the auth token in its constructor.
 */
package com.netease.mpay.server.request;

import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

public class LoginBySmsRequest extends BaseAuthRequest {

    String account;
    String authToken;
    String smsCode;
    
    public LoginBySmsRequest(String account, String authToken, String smsCode) {
        super("/api/users/login/mobile2/login_by_sms", authToken);
        this.account = account;
        this.authToken = authToken;
        this.smsCode = smsCode;
    }

    /**
     * Fields are appended in a fixed order: account, token, then code.
     */
    @Override
    void addFields(ArrayList<HostRecord> fields) {
        fields.add(new BasicNameValue("", account));
        fields.add(new BasicNameValue("", authToken));
        fields.add(new BasicNameValue("", smsCode));
    }
}
