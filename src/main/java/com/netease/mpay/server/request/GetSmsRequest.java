/*
 * Describes a POST to the mobile-login SMS endpoint; buildFields sends the account and the key
 * seed, and adds the captcha result only when one was supplied.
 */
package com.netease.mpay.server.request;

import android.content.Context;
import android.text.TextUtils;

import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

public class GetSmsRequest extends ApiRequest2<Void> {

    String account;
    String key;
    String captcha;

    public GetSmsRequest(String account, String keySeed, String captchaResult) {
        super(POST, "/api/users/login/mobile/get_sms");
        this.account = account;
        this.key = keySeed;
        this.captcha = captchaResult;
    }
    
    @Override
    public ArrayList<HostRecord> buildFields(Context ctx) {
        ArrayList<HostRecord> fields = new ArrayList<HostRecord>();
        fields.add(new BasicNameValue("", account));
        fields.add(new BasicNameValue("", key));
        // TextUtils.isEmpty treats both null and "" as absent, so a missing captcha yields a
        // two-field list instead of three.
        if (!TextUtils.isEmpty(captcha)) {
            fields.add(new BasicNameValue("", captcha));
        }
        return fields;
    }

}
