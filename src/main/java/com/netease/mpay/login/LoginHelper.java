package com.netease.mpay.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.netease.mpay.intent.AuthCancelResult;
import com.netease.mpay.intent.ReLoginResult;
import com.netease.mpay.intent.UserInfoResult;
import com.netease.mpay.intent.UsernameRequest;
import com.netease.mpay.login2.BaseLoginTask;
import com.netease.mpay.login2.FacebookLoginTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.response.UserInfoResponse;

/**
 * Drives the Facebook login of DialogLoginActivity: the signed-in Facebook user's token is
 * exchanged through FacebookLoginTask; without one the screen ends as cancelled.
 */
public class LoginHelper {
    private final Activity activity;
    private final UsernameRequest request;

    public LoginHelper(Activity activity, UsernameRequest request) {
        this.activity = activity;
        this.request = request;
    }

    public void start() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) {
            request.showResult(activity, new AuthCancelResult());
            return;
        }
        new FacebookLoginTask(activity, request.getGameId(), request.getUserType(), request.toLoginOptions(), token.getUserId(), token,
                new BaseLoginTask.AuthCallback() {
                    @Override
                    public void onSuccess(String userId, UserInfoResponse response) {
                        request.showResult(activity, new UserInfoResult(userId, response));
                    }

                    @Override
                    public void onFailure(ResponseCallback.ApiError error, String message) {
                        request.showResult(activity, new ReLoginResult(message, error.isRetryable()));
                    }
                }).execute();
    }

    /** The Facebook SDK's activity results would arrive here; there are none without it. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
