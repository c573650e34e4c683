/*
 * POSTs an account, a password, a PIN and an optional extra code to set the password for a mobile
 * login.
 */
package com.netease.mpay.server.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

public class MobileSetPwdRequest extends ApiRequest2<Void> {

    String account;
    String password;
    String pin;
    String extraCode;

    public MobileSetPwdRequest(String account, String password, String pin, String extraCode) {
        super(POST, "/api/users/login/mobile/set_pwd");
        this.account = account;
        this.password = password;
        this.pin = pin;
        this.extraCode = extraCode;
    }

    @Override
    public ArrayList<HostRecord> buildParams(Context context) {
        // Entries go in the order account, password, pin, with extraCode added last and only when
        // it is non-empty.
        ArrayList<HostRecord> list = new ArrayList<HostRecord>();
        list.add(new BasicNameValue("", account));
        list.add(new BasicNameValue("", password));
        list.add(new BasicNameValue("", pin));
        if (!TextUtils.isEmpty(extraCode)) {
            list.add(new BasicNameValue("", extraCode));
        }
        return list;
    }
}
