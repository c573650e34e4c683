/*
 * Sends the account and auth token to the mostone auth endpoint; the token is both passed to
 * BaseAuthRequest and written as the second field by addFields.
 */
package com.netease.mpay.server.request;

import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

public class MostOneAuthRequest extends BaseAuthRequest {
    String account;
    String authToken;

    public MostOneAuthRequest(String account, String authToken) {
        super("/api/users/login/mostone/auth", authToken);
        this.account = account;
        this.authToken = authToken;
    }


    @Override
    void addFields(ArrayList<HostRecord> fields) {
        fields.add(new BasicNameValue("", account));
        fields.add(new BasicNameValue("", authToken));
    }

}
