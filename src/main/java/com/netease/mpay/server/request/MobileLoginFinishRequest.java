/*
 * Finishes a mobile login by sending the mobile number and SMS code, the password hash and captcha
 * when present, and an encoded key. The request goes through BaseAuthRequest with the session id.
 * addFields first writes the common fields and then the key field, whose content depends on the
 * inherited existingKey.
 */
package com.netease.mpay.server.request;

import android.text.TextUtils;

import com.netease.mpay.server.ErrorCodes;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

public class MobileLoginFinishRequest extends BaseAuthRequest {

    String mobile;
    String sessionId;
    String smsCode;
    String password;
    String captcha;
    String key;

    public MobileLoginFinishRequest(String mobile, String keySeed, String sessionId, String smsCode, String passwordMd5, String captchaResult) {
        super("/api/users/login/mobile/finish", sessionId);
        this.mobile = mobile;
        this.key = keySeed;
        this.sessionId = sessionId;
        this.smsCode = smsCode;
        this.password = passwordMd5;
        this.captcha = captchaResult;
    }

    @Override
    void addFields(ArrayList<HostRecord> fields) {
        addCommonFields(fields);
        // the key is only sent when none is held yet
        fields.add(new BasicNameValue("", existingKey == null ? ErrorCodes.encodeKey(key) : ""));
    }

    /**
     * Only mobile and smsCode are always present; password and captcha are skipped when null or
     * empty, so the key field lands in the third, fourth or fifth position.
     */
    void addCommonFields(ArrayList<HostRecord> fields) {
        fields.add(new BasicNameValue("", mobile));
        fields.add(new BasicNameValue("", smsCode));
        if (!TextUtils.isEmpty(password)) {
            fields.add(new BasicNameValue("", password));
        }
        if (!TextUtils.isEmpty(captcha)) {
            fields.add(new BasicNameValue("", captcha));
        }
    }

}
