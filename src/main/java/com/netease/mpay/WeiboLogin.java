/*
 * Logs in with a Weibo account through the Weibo SDK's single sign-on. onCreate installs the SDK
 * with the app key and redirect URL from AppSupport, then starts SsoHandler.authorize with this
 * class as listener. Activity results are forwarded to that handler so it can deliver the outcome
 * to onSuccess or onFailure. A token is exchanged by WeiboTokenLoginTask, and the outcome goes
 * back through the request's showResult as a UserInfoResult or an AuthCancelResult.
 */
package com.netease.mpay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.netease.mpay.auth.OAuthConfig;
import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.AuthCallbackRequest;
import com.netease.mpay.intent.AuthCancelResult;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.UserInfoResult;
import com.netease.mpay.login2.BaseLoginTask;
import com.netease.mpay.login2.WeiboTokenLoginTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.response.UserInfoResponse;
import com.netease.mpay.widget.AlertDialogs;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class WeiboLogin extends AccountActionHandler implements WbAuthListener {

    /**
     * Null until onCreate, so onActivityResult checks it before forwarding; the retry dialog
     * reuses it.
     */
    private SsoHandler ssoHandler;

    public WeiboLogin(FragmentActivity activity) {
        super(activity);
    }

    protected AuthCallbackRequest createSession(Intent intent) {
        return new AuthCallbackRequest(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ActivityResult activityResultResult) {
        super.onActivityResult(requestCode, resultCode, data, activityResultResult);
        // Without this forwarding, the SSO result returned to the activity would never reach the
        // listener methods below.
        if(ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context appContext = activity.getBaseContext();
        // The result of getOAuthClientParam is cast to OAuthConfig; its appKey and redirectUrl
        // feed the SDK's AuthInfo.
        OAuthConfig config = ((OAuthConfig) AppSupport.getOAuthClientParam(activity, 3));
        WbSdk.install(appContext, new AuthInfo(appContext, config.appKey, config.redirectUrl, null));
        ssoHandler = new SsoHandler(activity);
        ssoHandler.authorize(this);
    }

    @Override
    protected BaseRequest2 parseIntent(Intent intent) {
        return createSession(intent);
    }

    @Override
    public void cancel() {
        ((AuthCallbackRequest) request).showResult(activity, new AuthCancelResult());
    }

    @Override
    public void onSuccess(Oauth2AccessToken token) {
        new WeiboTokenLoginTask(activity, ((AuthCallbackRequest) request).getGameId(), ((AuthCallbackRequest) request).getUserType(), ((AuthCallbackRequest) request).toLoginOptions(), token, new BaseLoginTask.AuthCallback() {
            @Override
            public void onFailure(ResponseCallback.ApiError error, String message) {
                // Retry runs the whole SSO authorization again with the same handler, not just the
                // token exchange; Return reports a cancel.
                new AlertDialogs(activity).showDialog(message, activity.getString(R.string.netease_mpay__retry),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ssoHandler.authorize(WeiboLogin.this);
                            }
                        }, activity.getString(R.string.netease_mpay__return), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((AuthCallbackRequest) request).showResult(activity, new AuthCancelResult());
                            }
                        }, false
                );
            }

            @Override
            public void onSuccess(String uid, UserInfoResponse user) {
                ((AuthCallbackRequest) request).showResult(activity, new UserInfoResult(uid, user));
            }
        }).execute();
    }

    @Override
    public void onFailure(WbConnectErrorMessage errorMessage) {
        ((AuthCallbackRequest) request).showResult(activity, new AuthCancelResult());
    }
}
