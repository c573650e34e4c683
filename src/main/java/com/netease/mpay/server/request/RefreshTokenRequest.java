/*
 * Exchanges a refresh token for a new token with a POST. buildParams sends the user id, app id,
 * expire time and refresh token in that order. parseResponse wraps the reply's token string in a
 * Token, and parseResult returns it as an Object.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.Token;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

import org.json.JSONObject;

public class RefreshTokenRequest extends ApiRequest2 {
    String refreshToken;
    String userId;
    int expireTime;
    String appId;

    public RefreshTokenRequest(String userId, String appId, String refreshToken, int expireTime) {
        super(POST, "/api/users/login/refresh_token");

        this.userId = userId;
        this.appId = appId;
        this.refreshToken = refreshToken;
        this.expireTime = expireTime;
    }

    protected Token parseResponse(Context context, JSONObject result) {
        // This calls org.json's optString directly, which yields an empty string when token is
        // missing. The reply therefore always produces a Token object, possibly holding an empty
        // value.
        String tokenVal = result.optString("token");
        return new Token(tokenVal);
    }

    @Override
    public ArrayList<HostRecord> buildParams(Context context) {
        ArrayList<HostRecord> records = new ArrayList<HostRecord>();
        records.add(new BasicNameValue("", userId));
        records.add(new BasicNameValue("", appId));
        // String concatenation turns the int into its decimal text, so an expireTime of 3600 goes
        // out as "3600".
        records.add(new BasicNameValue("", "" + expireTime));
        records.add(new BasicNameValue("", refreshToken));
        return records;
    }

    @Override
    protected Object parseResult(Context context, JSONObject jsonObject) {
        return parseResponse(context, jsonObject);
    }
}
