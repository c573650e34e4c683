package com.netease.mpay.server.request;

import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

/**
 * Builds the Yixin login call. The base class adds the logged-in user's fields, if any, then this
 * class adds the Yixin id and auth token. The reply is read as a login reply.
 */
public class YixinAuthRequest extends BaseAuthRequest {

    String authToken;
    String yixinId;

    public YixinAuthRequest(String yixinId, String authToken) {
        super("/api/users/login/yixin/auth", authToken);
        this.yixinId = yixinId;
        this.authToken = authToken;
    }

    @Override
    void addFields(ArrayList<HostRecord> postFields) {
        postFields.add(new BasicNameValue("", yixinId));
        postFields.add(new BasicNameValue("", authToken));
    }
}
