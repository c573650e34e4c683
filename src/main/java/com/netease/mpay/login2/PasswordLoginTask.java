/*
 * Logs in with an account name and a password. The password goes through
 * PasswordUtils.encryptPassword and is sent with the device id, and the response is saved with
 * bind info.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.server.request.ApiRequest;
import com.netease.mpay.server.request.PasswordLoginRequest;
import com.netease.mpay.server.response.UserInfoResponse;
import com.netease.mpay.login.model.BindInfoUtils;
import com.netease.mpay.widget.PasswordUtils;

public class PasswordLoginTask extends BaseLoginTask {

    private String account;
    private String password;

    public PasswordLoginTask(Activity activity, String gameId, String loginMode, LoginOptions options, String account,
        String encryptedPassword, AuthCallback callback) {
        super(activity, gameId, loginMode, options, true, callback);

        this.account = account;
        this.password = encryptedPassword;
    }

    @Override
    protected ApiRequest buildRequest(RequestContext context) {
        return new PasswordLoginRequest(context.userInfo.userId, mode, this.account, PasswordUtils.encryptPassword(this.password), context.account.loginStore().getDeviceId(activity));
    }

    @Override
    protected void applyResponse(RequestContext context, final UserInfoResponse response) {
        // Passing false to BindInfo sets this task apart from the credential and mobile tasks,
        // which pass true; loginByPass is !enabled.
        finishLoginSimple(context, response,
            new BindInfoUtils.BindInfo(response, false),
            !response.enabled);
    }
}
