/*
 * Logs in with a third-party token. buildRequest wraps the token and the context user id in a
 * BattleNetAuthRequest. applyResponse then finishes the login through finishLoginSimple, using
 * SmsLoginOptions built from the response.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.R;
import com.netease.mpay.login.model.LoginHelper.SmsLoginOptions;
import com.netease.mpay.server.ServerException.ServerErrorMessage;
import com.netease.mpay.server.request.ApiRequest;
import com.netease.mpay.server.request.BattleNetAuthRequest;
import com.netease.mpay.server.response.UserInfoResponse;

public class BattleNetLoginTask extends BaseLoginTask {

    private String token;

    /**
     * Always passes true to BaseLoginTask, in the slot where ExtendedLoginTask forwards its
     * sessionRestored argument.
     */
    public BattleNetLoginTask(Activity activity, String productId, String productKey, LoginOptions options, String token, AuthCallback cb) {
        super(activity, productId, productKey, options, true, cb);
        this.token = token;
    }

    @Override
    protected ApiRequest buildRequest(RequestContext ctx) throws ServerErrorMessage {
        // A null or empty token fails with the login-failed message before any request object is
        // built.
        if (TextUtils.isEmpty(token)) {
            throw new ServerErrorMessage(activity.getString(R.string.netease_mpay__login_failed));
        } else {
            return new BattleNetAuthRequest(ctx.userInfo.id, token);
        }
    }

    @Override
    protected void applyResponse(RequestContext ctx, UserInfoResponse resp) {
        SmsLoginOptions options = new SmsLoginOptions(resp);
        finishLoginSimple(ctx, resp, options, true);
    }

}
