/*
 * Finishes a phone login with a secret and an optional extra code, sending the device id from the
 * login store, and saves the response through the base class.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.server.request.ApiRequest;
import com.netease.mpay.server.request.MobileLoginFinishRequest;
import com.netease.mpay.server.response.UserInfoResponse;
import com.netease.mpay.login.model.BindInfoUtils;
import com.netease.mpay.login.model.LoginHelper;

public class MobileLoginTask extends BaseLoginTask {

    private String phone;
    private String secret;
    private String extraCode;

    public MobileLoginTask(Activity activity, String gameId, String mode, LoginOptions options, String phone,
        String secret, String extraCode, AuthCallback callback) {
        super(activity, gameId, mode, options, true, callback);

        this.phone = phone;
        this.secret = secret;
        this.extraCode = extraCode;
    }

    @Override
    protected ApiRequest buildRequest(RequestContext context) {
        return new MobileLoginFinishRequest(context.userInfo.userId, mode, this.phone, this.secret, this.extraCode, context.account.loginStore().getDeviceId(activity));
    }

    @Override
    protected void applyResponse(RequestContext context, final UserInfoResponse response) {
        // An empty extra code saves with bind info and loginByPass set to !enabled. A non-empty
        // one saves with SMS login options and loginByPass true, so a save in login mode stamps
        // the time and bumps the use count.
        if (TextUtils.isEmpty(extraCode)) {
            finishLoginSimple(context, response,
                new BindInfoUtils.BindInfo(response, true),
                !response.enabled);
        } else {
            finishLoginSimple(context, response,
                new LoginHelper.SmsLoginOptions(response).withLoginBySms(true), true);
        }
    }
}
