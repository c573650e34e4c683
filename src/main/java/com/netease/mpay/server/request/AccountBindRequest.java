package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.Token;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Binds an account (id, password and verification code) to the signed-in user; answers a token. */
public class AccountBindRequest extends ApiRequest2 {
    private final String accountId;
    private final String password;
    private final String code;

    public AccountBindRequest(String gameId, String userId, String accountId, String password, String code) {
        super(POST, "/games/" + gameId + "/users/" + userId + "/bind");
        this.accountId = accountId;
        this.password = password;
        this.code = code;
    }

    @Override
    public ArrayList<HostRecord> buildParams(Context context) {
        ArrayList<HostRecord> fields = new ArrayList<HostRecord>();
        fields.add(new BasicNameValue("", accountId));
        fields.add(new BasicNameValue("", password));
        fields.add(new BasicNameValue("", code));
        return fields;
    }

    @Override
    protected Object parseResponse(Context context, JSONObject response) throws JSONException {
        return new Token(getString(response, "token"));
    }
}
