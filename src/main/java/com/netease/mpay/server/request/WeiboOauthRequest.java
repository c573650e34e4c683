/*
 * Logs in with Weibo OAuth credentials through BaseAuthRequest, using a path built from the game
 * and device ids with the open id as the base value. addFields appends the open id and access
 * token in that order.
 */
package com.netease.mpay.server.request;

import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

public class WeiboOauthRequest extends BaseAuthRequest {

    String openId;
    String accessToken;

    public WeiboOauthRequest(String gameId, String deviceId, String openId, String accessToken) {
        // gameId and deviceId are used only to build this path and are not stored.
        super("/games/" + gameId + "/devices/" + deviceId + "/users/by_oauth/weibo" , openId);
        this.openId = openId;
        this.accessToken = accessToken;
    }

    @Override
    void addFields(ArrayList<HostRecord> params) {
        params.add(new BasicNameValue("", openId));
        params.add(new BasicNameValue("", accessToken));
    }
}
