/*
 * Logs a user in with an account and password. It builds a register-style request from those
 * credentials plus device data held in the request context, then completes the login from the
 * returned user info. buildRequest and applyResponse are overrides, so BaseLoginTask decides when
 * each runs and what happens between them.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login.model.LoginHelper;
import com.netease.mpay.server.request.ApiRequest;
import com.netease.mpay.server.request.UserRegisterRequest;
import com.netease.mpay.server.response.UserInfoResponse;
import com.netease.mpay.widget.StringUtils;

/**
 * Auth task whose request is a UserRegisterRequest built from the account, password and password
 * level.
 */
public class AccountPasswordLoginTask extends BaseLoginTask {

    private String account;
    private String password;
    private int passwordLevel;

    /**
     * Stores the credentials exactly as given. Here the password and level are already separate
     * values, unlike the overload below, which splits them out of a single string.
     */
    public AccountPasswordLoginTask(Activity activity, String gameId, String gameSession,
                           LoginOptions options,
                           String account, String password, int passwordLevel,
                           boolean linkSuggestions, AuthCallback callback) {
        super(activity, gameId, gameSession, options, linkSuggestions, callback);
        this.account = account;
        this.password = password;
        this.passwordLevel = passwordLevel;
    }

    public AccountPasswordLoginTask(Activity activity, String gameId, String gameSession,
            LoginOptions options,
            String account, String password, AuthCallback callback) {
        // Password and level are both read out of the same password string; suggestions are
        // always linked on this path.
        this(activity, gameId, gameSession, options, account, StringUtils.extractString(password), StringUtils.extractInt(password),
                true, callback);
    }

    @Override
    protected ApiRequest buildRequest(RequestContext ctx) {
        // The device id, key and extra all come from ctx.userInfo, so the context must already
        // hold device info when this is called. The password level goes last, after the device
        // extra.
        return new UserRegisterRequest(gameId, ctx.userInfo.deviceId, ctx.userInfo.deviceKey,
                                       account, password, ctx.userInfo.deviceExtra, passwordLevel);
    }

    @Override
    protected void applyResponse(RequestContext ctx, UserInfoResponse userInfo) {
    	// The SMS-login options are built from the same response that is being finished, so both
    	// steps see identical user info.
    	finishLoginSimple(ctx, userInfo, new LoginHelper.SmsLoginOptions(userInfo), true);
    }
}
