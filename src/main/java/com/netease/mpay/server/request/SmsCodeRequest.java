/*
 * Asks the server to send an SMS code to a phone number with a POST, parsing no result, which is
 * why the type argument is Void. The stored phone number, app id and device id are always sent. An
 * extra parameter is added only when it is present.
 */
package com.netease.mpay.server.request;

import android.content.Context;
import android.text.TextUtils;

import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

public class SmsCodeRequest extends ApiRequest2<Void> {

    String phoneNumber;
    String appId;
    String deviceId;
    String extraParam;

    public SmsCodeRequest(String phoneNumber, String appId, String deviceId, String extraParam) {
        super(POST, "/api/users/login/mobile/get_sms2");
        this.phoneNumber = phoneNumber;
        this.appId = appId;
        this.deviceId = deviceId;
        this.extraParam = extraParam;
    }

    @Override
    public ArrayList<HostRecord> buildParams(Context context) {
        ArrayList<HostRecord> params = new ArrayList<HostRecord>();
        params.add(new BasicNameValue("", phoneNumber));
        params.add(new BasicNameValue("", appId));
        params.add(new BasicNameValue("", deviceId));
        // extraParam is appended only when it is neither null nor empty, so the list holds either
        // three or four records.
        if( !TextUtils.isEmpty(extraParam)){
            params.add(new BasicNameValue("", extraParam));
        }
        return params;
    }
}
