/*
 * Lets the user choose a password for a token-backed account. onCreate shows a SetPassView, and
 * each submit runs TokenLoginTask with the request's token and the typed password. On success, a
 * request that came from the login flow continues by logging in with its uid, while any other
 * source closes through showLoginPage.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.DefaultResult;
import com.netease.mpay.intent.SmsLoginRequest;
import com.netease.mpay.intent.TokenSetPassRequest;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.login2.TokenLoginTask;
import com.netease.mpay.view.login.SetPassView;
import com.netease.mpay.view.login.SetPassView.SetPassViewCallback;

/**
 * Screen where the user sets a password for a token-based login. It casts request to
 * TokenSetPassRequest, which is the type createRequest returns.
 */
public class VerifyPage extends AccountActionHandler {

    protected TokenSetPassRequest createRequest(Intent intent) {
        return new TokenSetPassRequest(intent);
    }

    @Override
    protected BaseRequest2 parseIntent(Intent save) {
        return createRequest(save);
    }

    public VerifyPage(FragmentActivity fa) {
        super(fa);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new SetPassView(activity, ((TokenSetPassRequest) request).username, new SetPassViewCallback() {

            @Override
            public void onError(String msg) {
                toast(msg);
            }

            @Override
            public void onSubmit(String password) {
                new TokenLoginTask(activity, ((TokenSetPassRequest) request).getGameId(), ((TokenSetPassRequest) request).getUserType(), ((TokenSetPassRequest) request).token, password, new ResponseCallback<Void>() {

                    @Override
                    public void onError(ApiError error, String msg) {
                        // Errors are reported against the request's uid.
                        showRequestError(error, msg, ((TokenSetPassRequest) request).uid);
                    }

                    @Override
                    public void onSuccess(Void response) {
                        // LOGIN logs straight in; every other source goes through onCloseClick,
                        // which calls showLoginPage.
                        switch (((TokenSetPassRequest) request).loginFrom) {
                            case LOGIN:
                                ((TokenSetPassRequest) request).loginWithUid(activity, ((TokenSetPassRequest) request).uid);
                                break;
                            default:
                                onCloseClick();
                                break;
                        }
                    }
                }).execute();
            }

            @Override
            public void onBackClick() {
                goBack();
            }

            @Override
            public void onCloseClick() {
                showLoginPage();
            }
        }).show();
    }

    @Override
    public void showLoginPage() {
        // Only a LOGIN source without forceSetPass logs in here. USER_CENTER, or LOGIN with
        // forceSetPass, ends with a DefaultResult. A successful submit from LOGIN logs in from
        // onSuccess instead, so forceSetPass only affects closing.
        if (SmsLoginRequest.LoginSource.LOGIN == ((TokenSetPassRequest) request).loginFrom && !((TokenSetPassRequest) request).forceSetPass) {
            ((TokenSetPassRequest) request).loginWithUid(activity, ((TokenSetPassRequest) request).uid);
        } else {
            ((TokenSetPassRequest) request).showResult(activity, new DefaultResult());
        }
    }
}
