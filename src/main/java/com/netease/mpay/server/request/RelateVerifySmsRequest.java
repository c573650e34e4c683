/*
 * Verifies an SMS code for a related-account login. As a BaseAuthRequest it gets the login user's
 * fields first, and its reply is read as a login reply. addFields then appends the account, pin,
 * relate id, region and phone, the extra code when it is non-empty, and the encoded secret.
 */
package com.netease.mpay.server.request;

import android.text.TextUtils;

import com.netease.mpay.server.ErrorCodes;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

public class RelateVerifySmsRequest extends BaseAuthRequest {
    private String account;
    private String pin;
    private String relateId;
    private String region;
    private String phone;
    private String extraCode;
    private String secret;

    public RelateVerifySmsRequest(String account, String pin, String relateId, String region, String phone, String extraCode, String secret) {
        // The phone number is what reaches the base constructor's token argument.
        super("/api/users/login/relate/verify_sms", phone);
        this.account = account;
        this.pin = pin;
        this.relateId = relateId;
        this.region = region;
        this.phone = phone;
        this.extraCode = extraCode;
        this.secret = secret;
    }

    @Override
    void addFields(ArrayList<HostRecord> postFields) {
        postFields.add(new BasicNameValue("", this.account));
        postFields.add(new BasicNameValue("", this.pin));
        postFields.add(new BasicNameValue("", this.relateId));
        postFields.add(new BasicNameValue("", this.region));
        postFields.add(new BasicNameValue("", this.phone));
        // A null or empty extra code is left out rather than sent blank.
        if (!TextUtils.isEmpty(this.extraCode)) {
            postFields.add(new BasicNameValue("", this.extraCode));
        }
        // The secret is passed through ErrorCodes.encode before sending and is always the last
        // field.
        postFields.add(new BasicNameValue("", ErrorCodes.encode(this.secret)));
    }
}
