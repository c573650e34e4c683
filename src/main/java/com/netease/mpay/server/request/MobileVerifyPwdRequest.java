/*
 * Verifies a mobile-login password through BaseAuthRequest, which receives the path and the
 * region. This class only contributes its parameters through addFields.
 */
package com.netease.mpay.server.request;

import android.text.TextUtils;

import java.util.ArrayList;

import com.netease.mpay.server.ErrorCodes;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

public class MobileVerifyPwdRequest extends BaseAuthRequest {

    String account;
    String password;
    String region;
    String pin;
    String extraCode;

    public MobileVerifyPwdRequest(String account, String password, String region, String pin, String extraCode){
        super("/api/users/login/mobile/verify_pwd", region);
        this.account = account;
        this.password = password;
        this.region = region;
        this.pin = pin;
        this.extraCode = extraCode;
    }

    @Override
    void addFields(ArrayList<HostRecord> fields) {
        addAccountFields(fields);
        fields.add(new BasicNameValue("",
                    error != null ? "" : ErrorCodes.encode(password)));
    }

    /**
     * Appends account, region and PIN, then extraCode only when it is non-empty.
     */
    void addAccountFields(ArrayList<HostRecord> fields) {
        fields.add(new BasicNameValue("",
                account));
        fields.add(new BasicNameValue("",
                region));
        fields.add(new BasicNameValue("",
                pin));
        if (!TextUtils.isEmpty(extraCode)) {
            fields.add(new BasicNameValue("",
                    extraCode));
        }
    }
}
