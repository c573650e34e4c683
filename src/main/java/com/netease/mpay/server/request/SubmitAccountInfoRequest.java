package com.netease.mpay.server.request;

import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

/** Sends the mobile, e-mail and extra details of an account (with its verification code); the reply has no body the SDK reads. */
public class SubmitAccountInfoRequest extends ApiRequest2<Void> {
    private final String accountKey;
    private final String accountId;
    private final String token;
    private final String mobile;
    private final String email;
    private final String extraInfo;
    private final String verifyCode;

    public SubmitAccountInfoRequest(String gameId, String accountKey, String accountId, String token, String mobile, String email, String extraInfo, String verifyCode) {
        super(POST, "/games/" + gameId + "/users/account_info");
        this.accountKey = accountKey;
        this.accountId = accountId;
        this.token = token;
        this.mobile = mobile;
        this.email = email;
        this.extraInfo = extraInfo;
        this.verifyCode = verifyCode;
    }

    @Override
    void fillPostFields(ArrayList<HostRecord> fields) {
        fields.add(new BasicNameValue("", accountKey));
        fields.add(new BasicNameValue("", accountId));
        fields.add(new BasicNameValue("", token));
        fields.add(new BasicNameValue("", mobile));
        fields.add(new BasicNameValue("", email));
        fields.add(new BasicNameValue("", extraInfo));
        fields.add(new BasicNameValue("", verifyCode));
    }
}
