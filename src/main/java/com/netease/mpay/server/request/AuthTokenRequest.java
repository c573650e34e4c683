package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.Token;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The order string Alipay pays with, for the signed-in account on this device. */
public class AuthTokenRequest extends ApiRequest2 {
    private final String loginName;
    private final String loginPassword;

    public AuthTokenRequest(String gameId, String deviceId, String loginName, String loginPassword) {
        super(POST, "/games/" + gameId + "/devices/" + deviceId + "/alipay_auth");
        this.loginName = loginName;
        this.loginPassword = loginPassword;
    }

    @Override
    public ArrayList<HostRecord> buildParams(Context context) {
        ArrayList<HostRecord> fields = new ArrayList<HostRecord>();
        fields.add(new BasicNameValue("", loginName));
        fields.add(new BasicNameValue("", loginPassword));
        return fields;
    }

    @Override
    protected Object parseResponse(Context context, JSONObject response) throws JSONException {
        return new Token(getString(response, "alipay_params"));
    }
}
