/*
 * Builds the Battle.net login call. The base class first adds the logged-in user's fields, if
 * there is one, and then this class adds the account id and auth token. The reply is read as a
 * login reply into a UserInfoResponse.
 */
package com.netease.mpay.server.request;

import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

public class BattleNetAuthRequest extends BaseAuthRequest {

    String authToken;
    String accountId;

    public BattleNetAuthRequest(String accountId, String authToken) {
        super("/api/users/login/battle_net/auth", authToken);
        this.accountId = accountId;
        this.authToken = authToken;
    }

    @Override
    void addFields(ArrayList<HostRecord> postFields) {
        postFields.add(new BasicNameValue("", accountId));
        postFields.add(new BasicNameValue("", authToken));
    }
}
