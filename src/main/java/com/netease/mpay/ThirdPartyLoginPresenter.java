/*
 * Routes a background login request to a login screen and forwards a successful login to the
 * request's background callback. loginParams is set only in createLoginParams, which parseIntent
 * calls; onCreate reads it after super.onCreate. A missing callback, a missing action or an
 * unknown action closes the activity.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.BackgroundLoginRequest;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.CloseResult;
import com.netease.mpay.intent.UserInfoResult;

public class ThirdPartyLoginPresenter extends AccountActionHandler {
    private BackgroundLoginRequest loginParams;

    public ThirdPartyLoginPresenter(final FragmentActivity activity) {
        super(activity);
    }

    private void dispatchLoginType(final String type) {
        if (type == null) {
            new CloseResult().finishActivity(activity);
        } else if (type.equals("1")) {
            ActivityNavigator.start(activity, ActivityNavigator.Target.WeiboLoginActivity, request, null,
                    6);
        } else if (type.equals("2")) {
            ActivityNavigator.start(activity, ActivityNavigator.Target.RegistrationActivity, request, null,
                    8);
        } else {
            new CloseResult().finishActivity(activity);
        }
    }

    protected BackgroundLoginRequest createLoginParams(final Intent intent) {
        loginParams = new BackgroundLoginRequest(intent);
        return loginParams;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (loginParams.backgroundCallback == null || loginParams.loginLoadAction == null) {
            new CloseResult().finishActivity(activity);
        } else {
            dispatchLoginType(loginParams.loginLoadAction);
        }
    }

    @Override
    protected void handleResult(final ActivityResult genericResult) {
        // Every result finishes the activity first; only a UserInfoResult is then wrapped in a
        // User and passed to the callback.
        genericResult.finishActivity(activity);

        if (genericResult instanceof UserInfoResult) {
            if (loginParams.backgroundCallback != null) {
                loginParams.backgroundCallback.onLoginSuccess(new User((UserInfoResult) genericResult));
            }
        }
    }

    @Override
    protected BaseRequest2 parseIntent(final Intent intent) {
        return createLoginParams(intent);
    }
}
