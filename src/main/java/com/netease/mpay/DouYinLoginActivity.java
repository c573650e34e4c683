/*
 * Runs login through provider 21. isAuthAvailable sets up the provider SDK with the cached client
 * key, sends an authorization request for the user_info scope with a fresh state token, and
 * returns whether the SDK accepted it. The reply arrives through the broadcast action from
 * getAuthAction, and onLoginResult then passes the result string to SmsLoginTask.
 */
package com.netease.mpay;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.TikTokOpenConfig;
import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.netease.mpay.auth.AuthResult;
import com.netease.mpay.intent.AuthCallbackRequest;
import com.netease.mpay.login2.BaseLoginTask;
import com.netease.mpay.login2.SmsLoginTask;

public class DouYinLoginActivity extends AuthLoginActivity{

    public DouYinLoginActivity(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onLoginResult(String result, BaseLoginTask.AuthCallback authCallback) {
        // Requires request to be an AuthCallbackRequest, because game id, user type and login
        // options are all taken from it.
        new SmsLoginTask(activity, ((AuthCallbackRequest) request).getGameId(), ((AuthCallbackRequest) request).getUserType(), ((AuthCallbackRequest) request).toLoginOptions(), result, authCallback).execute();
    }

    @Override
    public boolean isAuthAvailable() {
        // The client parameter for provider 21 is read and cast to String on every call, so
        // cacheObject(21, ...) must have stored a String beforehand.
        TikTokOpenApiFactory.init(new TikTokOpenConfig((String) AppSupport.getOAuthClientParam(activity, 21)));
        TiktokOpenApi tiktokOpenApi = TikTokOpenApiFactory.create(activity, 1);
        Authorization.Request request = new Authorization.Request();
        request.scope = "user_info";
        // Each call generates a new token as the request state.
        request.state = (new AuthResult.AuthTokenVerifier(activity)).generateToken();
        return tiktokOpenApi.authorize(request);
    }

    @Override
    public String getAuthAction() {
        return "com.netease.mpay.auth.DouYinAuthBroadCast";
    }
}
