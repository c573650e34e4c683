/*
 * Supplies AuthLoginActivity's three hooks for WeChat: starting the auth request, exchanging the
 * returned token, and naming the broadcast action.
 */
package com.netease.mpay;

import androidx.fragment.app.FragmentActivity;

import com.netease.mpay.auth.AuthResult;
import com.netease.mpay.auth.WeixinHandlerActivity;
import com.netease.mpay.intent.AuthCallbackRequest;
import com.netease.mpay.login2.BaseLoginTask;
import com.netease.mpay.login2.WeixinLoginTask;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat login: sends an auth request to the WeChat app and exchanges the returned token through
 * WeixinLoginTask.
 */
public class WeixinLogin extends AuthLoginActivity {

    public WeixinLogin(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onLoginResult(String token, BaseLoginTask.AuthCallback callback) {
        // The callback passed in goes unchanged to WeixinLoginTask, together with the request's
        // game id, user type and login options.
        new WeixinLoginTask(activity, ((AuthCallbackRequest) request).getGameId(), ((AuthCallbackRequest) request).getUserType(), ((AuthCallbackRequest) request).toLoginOptions(), token, callback).execute();
    }

    @Override
    public boolean isAuthAvailable() {
        // 调用 SDK
        String appId = (String) AppSupport.getOAuthClientParam(activity, 9);
        // The same app id is registered with both WeixinHandlerActivity and the IWXAPI instance
        // before any request is sent.
        WeixinHandlerActivity.registerApp(appId);
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        api.registerApp(appId);

        // 启动 SDK
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        AuthResult.AuthTokenVerifier tokenVerifier = new AuthResult.AuthTokenVerifier(activity);
        // The state field carries a token generated by AuthTokenVerifier for this activity.
        req.state = tokenVerifier.generateToken();

        // Returns sendReq's own result, so false means the request could not be sent.
        return api.sendReq(req);
    }

    @Override
    public String getAuthAction() {
        return "com.netease.mpay.auth.WeixinAuthBroadCast";
    }

}
