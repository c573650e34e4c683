/*
 * Receives the authorization callback from the TikTok open SDK and reports the outcome through
 * AuthResult on the DouYinAuthBroadCast action. onCreate reads client parameter 21; if that is
 * empty or unreadable it reports failure at once. Otherwise it creates a TiktokOpenApi and hands
 * it the launch Intent, with this activity as handler. Only a type 2 reply that passes the
 * state-token check and carries an auth code reports success (code 0); failures send code 1 with
 * the login-failed text.
 */
package com.netease.mpay.auth;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.api.TikTokApiEventHandler;
import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.netease.mpay.AppSupport;
import com.netease.mpay.GlobalConfig;
import com.netease.mpay.Logger;
import com.netease.mpay.R;

public class DouYinHandlerActivity extends Activity implements TikTokApiEventHandler {

    private TiktokOpenApi api;
    private Resources resources;

    @Override
    public void onCreate(Bundle bundle) {
        Logger.trace("DouYinHandlerActivity onCreate");
        super.onCreate(bundle);
        if (GlobalConfig.sdkConfig != null) {
            GlobalConfig.sdkConfig.notifyActivity(this);
        }
        resources = getResources();

        //读取应用的 key
        String clientKey = null;
        try {
            clientKey = (String) AppSupport.getOAuthClientParam(this, 21);
        } catch (Exception e) {
            Logger.logException(e);
        }

        // Without a client key no API is created, so failure is sent and the activity finishes
        // here.
        if (TextUtils.isEmpty(clientKey)) {
            new AuthResult(1,
                    resources.getString(R.string.netease_mpay__login_failed)).sendResultBroadcast(this,
                    "com.netease.mpay.auth.DouYinAuthBroadCast");
        } else {
            api = TikTokOpenApiFactory.create(this);
            api.handleIntent(getIntent(), this);
        }
    }

    @Override
    public void onErrorIntent(@Nullable Intent intent) {
        //handleIntent过程中产生错误时的回调 告知结果。
        new AuthResult(1,
                resources.getString(R.string.netease_mpay__login_failed)).sendResultBroadcast(this,
                "com.netease.mpay.auth.DouYinAuthBroadCast");
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // nothing need to do
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger.trace("DouYinAuth onResp");

        try {
            switch (baseResp.getType()) {
                case 2:
                    // A type 2 reply is treated as an authorization response; if the cast fails,
                    // the catch below turns it into code 1.
                    Authorization.Response response = (Authorization.Response) (Object) baseResp;
                    AuthResult.AuthTokenVerifier tokenVerifier
                            = new AuthResult.AuthTokenVerifier(this);
                    String state = response.state;
                    // The state must match an AuthTokenVerifier token for the current or previous
                    // slot; a null or stale state throws into the catch.
                    if (!tokenVerifier.verifyToken(state)) {
                        throw new Exception();
                    }

                    // Success needs both the SDK success flag and a non-empty auth code, which
                    // becomes the broadcast content.
                    if (response.isSuccess() && !TextUtils.isEmpty(response.authCode)) {
                        new AuthResult(0,
                                response.authCode).sendResultBroadcast(this,
                                "com.netease.mpay.auth.DouYinAuthBroadCast");

                    } else {
                        new AuthResult(1,
                                resources.getString(R.string.netease_mpay__login_failed)).sendResultBroadcast(this,
                                "com.netease.mpay.auth.DouYinAuthBroadCast");
                    }
                    break;
            }

        } catch (Exception e) {
            // Reached by a failed token check, a failed cast or any other exception, all reported
            // as code 1.
            new AuthResult(1,
                    resources.getString(R.string.netease_mpay__login_failed)).sendResultBroadcast(this,
                    "com.netease.mpay.auth.DouYinAuthBroadCast");
        }
    }

}
