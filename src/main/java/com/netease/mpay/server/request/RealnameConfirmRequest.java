/*
 * Confirms a user's real name. It POSTs the name, ID number and token, and returns the reply's
 * alert_message wrapped in a Token.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.Token;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

import org.json.JSONObject;

public class RealnameConfirmRequest extends ApiRequest2 {
    String name;
    String idNumber;
    String token;

    public RealnameConfirmRequest(String name, String idNumber, String token) {
        super(POST, "/api/users/realname/confirm_realname");
        this.name = name;
        this.idNumber = idNumber;
        this.token = token;
    }

    protected Token parseConfirmResponse(Context context, JSONObject cResponse) {
        return new Token(optString(cResponse, "alert_message"));
    }

    @Override
    public ArrayList<HostRecord> getPostFields(Context context) {
        ArrayList<HostRecord> postFields = new ArrayList<>();
        postFields.add(new BasicNameValue("", this.name));
        postFields.add(new BasicNameValue("", this.idNumber));
        // The token is sent as an ordinary body field. This class extends ApiRequest2 rather than
        // BaseAuthRequest, so no login user fields are added.
        postFields.add(new BasicNameValue("", this.token));
        return postFields;
    }

    @Override
    protected Object parseResponse(Context context, JSONObject response) {
        return parseConfirmResponse(context, response);
    }
}
