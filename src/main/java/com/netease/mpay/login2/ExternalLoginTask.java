/*
 * Logs in with an external account identified by id, token and name, within the BaseLoginTask
 * flow. buildRequest rejects the attempt before any request exists unless all three values are
 * non-empty. Otherwise it builds an ExternalLoginRequest from the game id and the key and user id
 * in the request context. applyResponse finishes the login with ExternalAccountArgs that carry the
 * server response together with the stored external values.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.R;
import com.netease.mpay.login.model.ExternalAccount;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.ApiRequest;
import com.netease.mpay.server.request.ExternalLoginRequest;
import com.netease.mpay.server.response.UserInfoResponse;

public class ExternalLoginTask extends BaseLoginTask {
    private String externalId;
    private String externalToken;
    private String externalName;

    public ExternalLoginTask(Activity activity, String authserver, String privateHost, String externalId, String externalToken, String externalName, AuthCallback authCallback) {
        // The task is always built with default LoginOptions and false as the fifth argument;
        // callers cannot choose either.
        super(activity, authserver, privateHost, new LoginOptions(), false, authCallback);
        this.externalId = externalId;
        this.externalToken = externalToken;
        this.externalName = externalName;
    }

    @Override
    protected ApiRequest buildRequest(RequestContext requestContext) throws ServerException.ServerAbortException {

        // Null and empty strings both fail the check. The abort carries a localized message and
        // stops the login before any request is created.
        if (TextUtils.isEmpty(externalId) || TextUtils.isEmpty(externalToken) || TextUtils.isEmpty(externalName)) {
            throw new ServerException.ServerAbortException().withMessage(context.getString(R.string.netease_mpay__login_err_no_input_external_account));
        }

        return new ExternalLoginRequest(
                gameId, requestContext.userInfo.key, requestContext.userInfo.userId, externalId, externalToken, externalName);
    }

    @Override
    protected void applyResponse(RequestContext requestContext, UserInfoResponse userInfoResponse) {

       // Note the argument order: externalName comes before externalToken, unlike the constructor.
       finishLoginSimple(requestContext, userInfoResponse, new ExternalAccount.ExternalAccountArgs(userInfoResponse, externalId, externalName, externalToken), true);
    }
}
