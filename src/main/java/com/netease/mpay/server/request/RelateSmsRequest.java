/*
 * Sends a POST to the relate get_sms endpoint with token, phone, SMS code and an optional extra
 * value. It declares Void as its result type and overrides only the form fields.
 */
package com.netease.mpay.server.request;

import android.content.Context;
import android.text.TextUtils;

import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

public class RelateSmsRequest extends ApiRequest2<Void> {

    String token;
    String phone;
    String smsCode;
    String extra;

    public RelateSmsRequest(String token, String phone, String smsCode, String extra) {
        super(POST, "/api/users/login/relate/get_sms");
        this.token = token;
        this.phone = phone;
        this.smsCode = smsCode;
        this.extra = extra;
    }

    @Override
    public ArrayList<HostRecord> buildFormFields(Context context) {
        ArrayList<HostRecord> params = new ArrayList<HostRecord>();
        params.add(new BasicNameValue("", token));
        params.add(new BasicNameValue("", phone));
        params.add(new BasicNameValue("", smsCode));
        // extra is added only when non-empty, giving three or four fields.
        if (!TextUtils.isEmpty(extra)) {
            params.add(new BasicNameValue("", extra));
        }
        return params;
    }
}
