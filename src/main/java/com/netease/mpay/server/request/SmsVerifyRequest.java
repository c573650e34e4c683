/*
 * Verifies an SMS code through BaseAuthRequest, which is given the verify path and the phone
 * number. addFields appends the code, app id, device id, phone number and an agreement record in
 * that order, plus an optional extra parameter. Parsing of the reply is left to the base class.
 */
package com.netease.mpay.server.request;

import android.text.TextUtils;

import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

public class SmsVerifyRequest extends BaseAuthRequest {

    private String smsCode;
    private String deviceId;
    private String phoneNumber;
    private String appId;
    private boolean agreed;
    private String extraParam;

    public SmsVerifyRequest(String smsCode, String phoneNumber, String deviceId , String appId ,String extraParam, boolean agreed){
        // Unlike DeviceUserRequest, this uses the base constructor that takes a path and an
        // identifying value, here the phone number, with no method argument.
        super("/api/users/login/mobile/verify_sms2", phoneNumber);
        this.smsCode = smsCode;
        this.agreed = agreed;

        this.phoneNumber = phoneNumber;
        this.appId = appId;
        this.deviceId = deviceId;
        this.extraParam = extraParam;
    }

    @Override
    void addFields(ArrayList<HostRecord> params) {
        // Records are appended after whatever the base class has already put in the list.
        params.add(new BasicNameValue("", smsCode));
        params.add(new BasicNameValue("", appId));
        params.add(new BasicNameValue("", deviceId));
        params.add(new BasicNameValue("", phoneNumber));
        params.add(new BasicNameValue("", agreed ? "" : ""));
        // The extra parameter is sent only when it is neither null nor empty.
        if( !TextUtils.isEmpty(extraParam)){
            params.add(new BasicNameValue("", extraParam));
        }
    }
}
