/*
 * Logs in with an external token plus an app id and extra data. buildRequest sends these in a
 * RelateVerifySmsRequest along with the gameId, the user id, the stored device id and the mode.
 * applyResponse finishes the login with options flagged as an SMS login.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login.model.LoginHelper.SmsLoginOptions;
import com.netease.mpay.server.request.ApiRequest;
import com.netease.mpay.server.request.RelateVerifySmsRequest;
import com.netease.mpay.server.response.UserInfoResponse;

public class ExtendedLoginTask extends BaseLoginTask {

    private String token;
    private String appId;
    private String extra;

    /**
     * sessionRestored is forwarded to BaseLoginTask as given, whereas every other login task shown
     * passes true.
     */
    public ExtendedLoginTask(Activity activity, String productId, String productKey, LoginOptions options, String token, String appId, String extra, boolean sessionRestored,
                             AuthCallback cb) {
        super(activity, productId, productKey, options, sessionRestored, cb);
        this.token = token;
        this.appId = appId;
        this.extra = extra;
    }

    @Override
    protected ApiRequest buildRequest(RequestContext ctx) {
        return new RelateVerifySmsRequest(gameId, ctx.userInfo.id, token, appId,
                extra, ctx.account.loginStore().getDeviceId(activity), mode);
    }

    @Override
    protected void applyResponse(RequestContext ctx, UserInfoResponse resp) {
        SmsLoginOptions options = new SmsLoginOptions(resp).withLoginBySms(true);
        finishLoginSimple(ctx, resp, options, true);
    }
}
