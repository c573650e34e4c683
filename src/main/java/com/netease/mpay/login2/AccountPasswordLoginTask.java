package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login.model.LoginHelper;
import com.netease.mpay.server.request.ApiRequest;
import com.netease.mpay.server.request.UserRegisterRequest;
import com.netease.mpay.server.response.UserInfoResponse;
import com.netease.mpay.widget.StringUtils;

/**
 * Auth task whose request is a UserRegisterRequest built from product, role id and level.
 */
public class AccountPasswordLoginTask extends AuthTask2 {

    private String productId;
    private String payload;
    private int roleLevel;

    public AccountPasswordLoginTask(Activity activity, String gameId, String gameSession,
                           LoginOptions options,
                           String productId, String roleId, int roleLevel,
                           boolean linkSuggestions, AuthCallback callback) {
        super(activity, gameId, gameSession, options, linkSuggestions, callback);
        this.productId = productId;
        // The role id is sent as the payload field.
        this.payload = roleId;
        this.roleLevel = roleLevel;
    }

    public AccountPasswordLoginTask(Activity activity, String gameId, String gameSession,
            LoginOptions options,
            String productId, String extraParams, AuthCallback callback) {
        // Role id and level are both read out of the same extraParams string; suggestions are
        // always linked on this path.
        this(activity, gameId, gameSession, options, productId, StringUtils.extractString(extraParams), StringUtils.extractInt(extraParams),
                true, callback);
    }

    @Override
    protected ApiRequest buildRequest(RequestContext ctx) {
        return new UserRegisterRequest(gameId, ctx.userInfo.deviceId, ctx.userInfo.deviceKey,
                                       productId, payload, ctx.userInfo.deviceExtra, roleLevel);
    }

    @Override
    protected void applyResponse(RequestContext ctx, UserInfoResponse userInfo) {
    	finishLoginSimple(ctx, userInfo, new LoginHelper.SmsLoginOptions(userInfo), true);
    }
}
