/*
 * Asks the server, via GET, to send a verification SMS for a mobile number within a session, with
 * the SMS type sent as a decimal string.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

public class SendVerifySmsRequest extends ApiRequest2<Void> {
    String mobile;
    String sessionId;
    int smsType;

    public SendVerifySmsRequest(String mobile, String sessionId, int smsType) {
        super(GET, "/api/users/login/mobile2/send_verify_sms");
        this.mobile = mobile;
        this.sessionId = sessionId;
        this.smsType = smsType;
    }
    
    @Override
    public ArrayList<HostRecord> buildFields(Context ctx) {
        ArrayList<HostRecord> fields = new ArrayList<HostRecord>();
        fields.add(new BasicNameValue("", mobile));
        fields.add(new BasicNameValue("", sessionId));
        // String.valueOf turns an int such as 2 into "2"; any int, negatives included, is accepted
        // here without a range check.
        fields.add(new BasicNameValue("", String.valueOf(smsType)));
        return fields;
    }
}
