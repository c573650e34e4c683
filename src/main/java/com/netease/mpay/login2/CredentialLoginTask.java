/*
 * Logs in with an open id and a token through a LoginBySmsRequest. It then saves the response as a
 * new record with bind info, passing !enabled as loginByPass.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.server.request.ApiRequest;
import com.netease.mpay.server.request.LoginBySmsRequest;
import com.netease.mpay.server.response.UserInfoResponse;
import com.netease.mpay.login.model.BindInfoUtils;

public class CredentialLoginTask extends BaseLoginTask {

    private String openId;
    private String token;

    public CredentialLoginTask(Activity activity, String gameId, String mode, LoginOptions options, String openId,
        String token, AuthCallback callback) {
        super(activity, gameId, mode, options, true, callback);

        this.openId = openId;
        this.token = token;
    }

    @Override
    protected ApiRequest buildRequest(RequestContext context) {
        // Unlike the mobile and password tasks, this request carries no device id.
        return new LoginBySmsRequest(context.userInfo.userId, this.openId, this.token);
    }

    @Override
    protected void applyResponse(RequestContext context, final UserInfoResponse response) {
        finishLoginSimple(context, response,
            new BindInfoUtils.BindInfo(response, true),
            !response.enabled);
    }
}
