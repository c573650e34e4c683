package com.netease.mpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.mpay.auth.AuthResult;
import com.netease.mpay.intent.AuthCallbackRequest;
import com.netease.mpay.intent.AuthCancelResult;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.ReLoginResult;
import com.netease.mpay.intent.UserInfoResult;
import com.netease.mpay.login2.BaseLoginTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.response.UserInfoResponse;

/**
 * Login through a partner app (WeChat, Yixin, Douyin): isAuthAvailable sends the partner app the
 * auth request; its handler activity answers with a local broadcast of getAuthAction(), whose
 * token onLoginResult exchanges for a login. An app that cannot be asked, or an answer that is
 * not a token, ends the screen as cancelled.
 */
public abstract class AuthLoginActivity extends AccountActionHandler {

    private BroadcastReceiver receiver;

    public AuthLoginActivity(FragmentActivity activity) {
        super(activity);
    }

    public abstract String getAuthAction();

    public abstract boolean isAuthAvailable();

    public abstract void onLoginResult(String token, BaseLoginTask.AuthCallback callback);

    @Override
    protected BaseRequest2 parseIntent(Intent intent) {
        return new AuthCallbackRequest(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity.setContentView(R.layout.netease_mpay__login_progress_dialog);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    login(AuthResult.parseResult(intent));
                } catch (AuthResult.AuthException e) {
                    ((AuthCallbackRequest) request).showResult(activity, new AuthCancelResult());
                }
            }
        };
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter(getAuthAction()));
        AuthResult.recordTaskId(activity);
        AuthResult.setCallback(request);
        if (!isAuthAvailable()) {
            ((AuthCallbackRequest) request).showResult(activity, new AuthCancelResult());
        }
    }

    private void login(String token) {
        onLoginResult(token, new BaseLoginTask.AuthCallback() {
            @Override
            public void onSuccess(String userId, UserInfoResponse response) {
                ((AuthCallbackRequest) request).showResult(activity, new UserInfoResult(userId, response));
            }

            @Override
            public void onFailure(ResponseCallback.ApiError error, String message) {
                ((AuthCallbackRequest) request).showResult(activity, new ReLoginResult(message, error.isRetryable()));
            }
        });
    }

    @Override
    public void onDestroy() {
        // DelegateActivity forwards onDestroy here.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
            receiver = null;
        }
        AuthResult.reset();
        super.onDestroy();
    }
}
