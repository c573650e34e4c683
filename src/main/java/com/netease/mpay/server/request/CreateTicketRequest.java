/*
 * Requests a ticket for a user with a POST. buildParams sends the user id, app id and user token
 * in that order. parseResult delegates to parseResponse, which wraps the reply's ticket string in
 * a Token.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.Token;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

import org.json.JSONObject;

public class CreateTicketRequest extends ApiRequest2 {

    String userId;
    String appId;
    String userToken;

    public CreateTicketRequest(String userId, String appId, String userToken) {
        super(POST, "/api/users/create_ticket");

        this.userId = userId;
        this.appId = appId;
        this.userToken = userToken;
    }

    protected Token parseResponse(Context context, JSONObject result) {

        // The ticket is read with the opt helper rather than a throwing getter, and it is wrapped
        // in the Token exactly as read.
        String ticket = optString(result, "ticket");
        return new Token(ticket);
    }

    @Override
    public ArrayList<HostRecord> buildParams(Context context) {
        ArrayList<HostRecord> records = new ArrayList<HostRecord>();
        records.add(new BasicNameValue("", userId));
        records.add(new BasicNameValue("", appId));
        records.add(new BasicNameValue("", userToken));
        return records;
    }

    @Override
    protected Object parseResult(Context context, JSONObject jsonObject) {
        // ApiRequest2 is used raw here, so the Token is returned as a plain Object.
        return parseResponse(context, jsonObject);
    }
}
