/*
 * Verifies a user's real name with a POST to the realname verify endpoint, sending six values as
 * form fields, and turns the reply into a StatusResponse through parseResult and parseResponse.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.StatusResponse;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RealnameVerifyRequest extends ApiRequest2 {

    String token;
    String realName;
    String idCard;
    String smsCode;
    String phone;
    String channel;

    /**
     * The parameters take phone before smsCode while the constructor assigns smsCode first;
     * buildFormFields sends phone and then smsCode.
     */
    public RealnameVerifyRequest(String token, String realName, String idCard, String phone, String smsCode, String channel) {
        super(POST, "/api/users/realname/verify");
        this.token = token;
        this.realName = realName;
        this.idCard = idCard;
        this.smsCode = smsCode;
        this.phone = phone;
        this.channel = channel;
    }

    protected StatusResponse parseResponse(Context context, JSONObject data) throws JSONException {
        StatusResponse ret = new StatusResponse();
        // A missing realname_type makes getString throw JSONException; otherwise that value is
        // kept in message.
        ret.message = data.getString("realname_type");
        ret.success = data.optBoolean("");
        return ret;
    }

    @Override
    public ArrayList<HostRecord> buildFormFields(Context context) {
        ArrayList<HostRecord> params = new ArrayList<HostRecord>();
        params.add(new BasicNameValue("", token));
        params.add(new BasicNameValue("", realName));
        params.add(new BasicNameValue("", idCard));
        params.add(new BasicNameValue("", phone));
        // Unlike the update request, smsCode is added here with no emptiness check.
        params.add(new BasicNameValue("", smsCode));
        params.add(new BasicNameValue("", channel));
        return params;
    }

    @Override
    protected Object parseResult(Context context, JSONObject data) throws JSONException {
        return parseResponse(context, data);
    }
}
