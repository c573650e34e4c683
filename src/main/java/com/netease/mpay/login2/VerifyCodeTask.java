/*
 * Sends an SMS verification request for a code and a type in the background, starting from its
 * constructor. It then reports to its own callback: success, a plain failure for network errors,
 * or a failure that carries captcha info when the error holds any.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.login2.base.TaskResult;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ErrorCodes;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.SendVerifySmsRequest;

public class VerifyCodeTask extends ApiTask<Void> {

    private String smsCode;

    private VerifyCodeCallback callback;

    private int codeType;

    public VerifyCodeTask(Activity activity, String gameId, String mode, String smsCode, int codeType,
        VerifyCodeCallback callback) {
        super(activity, gameId, mode, null);

        this.smsCode = smsCode;
        this.codeType = codeType;
        this.callback = callback;

        super.start();
    }

    /**
     * The request uses the user id from the stored device info. The server's response is not used,
     * and the method returns null.
     */
    protected Void sendCode(TaskContext request) throws ServerException {
        new ApiClient<>(activity, gameId, mode).execute(
            new SendVerifySmsRequest(request.getUserInfo().userId, this.smsCode, this.codeType)
        );
        return null;
    }

    @Override
    protected void onResult(TaskResult<Void> result, ResponseCallback<Void> callback) {
        // The base handler runs first with the given callback; the task's own callback is then
        // called once, chosen by success and then by the error code.
        super.onResult(result, callback);
        if (result.success) {
            this.callback.onSuccess();
        } else if (ErrorCodes.isNetworkError(result.code)) {
            this.callback.onFailure(result.message);
        } else {
            // An error that is not a CaptchaInfo leaves captchaInfo null, and so does a null
            // error, so onFailureWithCode can receive null.
            ServerException.CaptchaInfo captchaInfo = null;
            try {
                captchaInfo = (ServerException.CaptchaInfo)result.error;
            } catch (ClassCastException | NullPointerException e) {
                // Ignore
            }
            this.callback.onFailureWithCode(result.message, captchaInfo);
        }
    }

    @Override
    protected Object runInBackground(TaskContext request) throws ServerException {
        return sendCode(request);
    }

    public interface VerifyCodeCallback {
        void onSuccess();
        void onFailure(String message);
        void onFailureWithCode(String message, ServerException.CaptchaInfo captchaInfo);
    }
}
