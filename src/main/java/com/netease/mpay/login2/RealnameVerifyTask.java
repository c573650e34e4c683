/*
 * Confirms a scanned-code login for a stored account and makes that account current. requestData
 * looks the account up by uid and aborts with a login-expired message if it is missing or has no
 * token. It then sends the confirm request with the scan state, device id, game id, account token
 * and the extra token, marks the account current and logged in, and saves it. onResult starts a
 * profile update and forwards the outcome, with the session token and account on success, to its
 * own callback.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.R;
import com.netease.mpay.login.model.AccountInfo3;
import com.netease.mpay.login.model.DeviceInfo;
import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.login2.base.ResponseCallback.ApiError;
import com.netease.mpay.login2.base.TaskResult;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.ConfirmLoginRequest;
import com.netease.mpay.server.response.ScanCodeResponse;

public class RealnameVerifyTask extends ApiTask<Void> {
    private AccountInfo3 realnameInfo;
    private String sessionToken;

    public interface RealnameVerifyCallback {
        void onSuccess(String sessionToken, AccountInfo3 realnameInfo);

        void onError(ApiError apiError, String errMsg);
    }

    private String uid;
    private ScanCodeResponse scanCode;
    private RealnameVerifyCallback callback;
    private String token;

    public RealnameVerifyTask(Activity activity, String gameId, String sessionKey, String uid, ScanCodeResponse scanCode, String token, RealnameVerifyCallback callback) {
        super(activity, gameId, sessionKey, null);
        this.uid = uid;
        this.scanCode = scanCode;
        this.callback = callback;
        this.token = token;
        enableProgress();
    }

    @Override
    protected Void requestData(TaskContext context) throws ServerException {
        // Account and session token are captured and the context account is set before the check
        // below, so they are in place even when the task aborts.
        realnameInfo = context.base.accounts().find(uid);
        sessionToken = context.session().token;
        context.setAccount(realnameInfo);

        if (realnameInfo == null || TextUtils.isEmpty(realnameInfo.token)) {
            throw new ServerException.ServerAbortException().withMessage(activity.getString(R.string.netease_mpay__err_login_expired_and_login_again));
        }

        DeviceInfo deviceInfo = context.base.devices().get();

        new ApiClient<Void>(activity, gameId, mode).send(new ConfirmLoginRequest(scanCode.scanState, deviceInfo.deviceId, gameId, realnameInfo.token, token));

        realnameInfo.current = true;
        realnameInfo.loggedIn = true;
        // Saved only after the confirm request returns without throwing.
        context.base.accounts().save(realnameInfo, mode, true);

        return null;
    }

    @Override
    protected void onResult(TaskResult info, ResponseCallback callback) {
        // Started on every result, success or error, before the outcome is delivered.
        new UpdateProfileTask(activity, gameId, mode).start();

        super.onResult(info, new ResponseCallback<Void>() {
            @Override
            public void onError(ApiError error, String errMsg) {
                if (RealnameVerifyTask.this.callback != null) {
                    RealnameVerifyTask.this.callback.onError(error, errMsg);
                }
            }

            @Override
            public void onSuccess(Void info) {
                if (RealnameVerifyTask.this.callback != null) {
                    RealnameVerifyTask.this.callback.onSuccess(sessionToken, realnameInfo);
                }
            }
        });
    }
}
