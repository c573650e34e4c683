/*
 * Exchanges a user token for a ticket with a POST. buildParams sends the user id, app id, user
 * token and device id in that order. parseResult delegates to parseResponse, which wraps the
 * reply's ticket in a Token.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.Token;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

import org.json.JSONObject;

public class UrsTicketRequest extends ApiRequest2 {
    String userToken;
    String userId;
    String appId;
    String deviceId;

    public UrsTicketRequest(String userId, String appId, String userToken, String deviceId) {
        super(POST, "/api/users/get_urs_ticket_by_token");

        this.userId = userId;
        this.appId = appId;
        this.userToken = userToken;
        this.deviceId = deviceId;

    }

    protected Token parseResponse(Context context, JSONObject result) {
        // The ticket is read with the opt helper rather than a throwing getter, and it is wrapped
        // in the Token as read.
        String ticket = optString(result, "ticket");
        return new Token(ticket);
    }

    @Override
    public ArrayList<HostRecord> buildParams(Context context) {
        // The record order here differs from the constructor's argument order, so callers must not
        // rely on positional pairing between the two.
        ArrayList<HostRecord> records = new ArrayList<HostRecord>();
        records.add(new BasicNameValue("", userId));
        records.add(new BasicNameValue("", appId));
        records.add(new BasicNameValue("", userToken));
        records.add(new BasicNameValue("", deviceId));
        return records;
    }

    @Override
    protected Object parseResult(Context context, JSONObject jsonObject) {
        return parseResponse(context, jsonObject);
    }
}
