/*
 * Supplies AuthLoginActivity's three hooks for Yixin: isAuthAvailable sends a SendAuthToYX
 * request, onLoginResult exchanges the token with YixinLoginTask, and getAuthAction names the
 * broadcast action.
 */
package com.netease.mpay;

import androidx.fragment.app.FragmentActivity;

import com.netease.mpay.auth.AuthResult;
import com.netease.mpay.intent.AuthCallbackRequest;
import com.netease.mpay.login2.BaseLoginTask;
import com.netease.mpay.login2.YixinLoginTask;
import im.yixin.sdk.api.IYXAPI;
import im.yixin.sdk.api.SendAuthToYX;
import im.yixin.sdk.api.YXAPIFactory;

public class YixinLogin extends AuthLoginActivity {

    public YixinLogin(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public String getAuthAction() {
        return "com.netease.mpay.auth.YiXinAuthBroadCast";
    }

    @Override
    public void onLoginResult(String token, BaseLoginTask.AuthCallback callback) {
        new YixinLoginTask(activity, ((AuthCallbackRequest) request).getGameId(), ((AuthCallbackRequest) request).getUserType(), ((AuthCallbackRequest) request).toLoginOptions(), token, callback).execute();
    }

    @Override
    public boolean isAuthAvailable() {
        // The app id is the value AppSupport returns for parameter 19, cast to String.
        IYXAPI api = YXAPIFactory.createYXAPI(activity, (String) AppSupport.getOAuthClientParam(activity, 19));
        api.registerApp();

        SendAuthToYX.Req req = new SendAuthToYX.Req();
        // Unlike the WeChat request, state is a fixed string here and the generated token goes
        // into transaction.
        req.state = "yixin_login";
        AuthResult.AuthTokenVerifier tokenVerifier = new AuthResult.AuthTokenVerifier(activity);
        req.transaction = tokenVerifier.generateToken();

        // Returns sendRequest's result, so false means the request was not sent.
        return api.sendRequest(req);
    }

}
