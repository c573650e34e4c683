/*
 * Sends mobile, email, verification code and extra info for the current account to the server and
 * returns no data. The constructor stores the values, calls init() and then start(), so the task
 * begins as soon as it is built. execute delegates to requestData, which builds a
 * SubmitAccountInfoRequest from the account key in the task context and the inherited account's id
 * and token.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.SubmitAccountInfoRequest;

public class SubmitAccountInfoTask extends AccountVerifyTask {

    private String mobile;
    private String email;
    private String verifyCode;
    private String extraInfo;

    public SubmitAccountInfoTask(Activity activity, String authServer, String privateHost, String mobile,
                                 String email, String verifyCode, String extraInfo, ResponseCallback<Void> responseCallback) {
        super(activity, authServer, privateHost, responseCallback);
        this.mobile = mobile;
        this.email = email;
        this.verifyCode = verifyCode;
        this.extraInfo = extraInfo;
        init();
        start();
    }

    @Override
    protected Object execute(TaskContext params) throws ServerException {
        return requestData(params);
    }

    protected Void requestData(TaskContext params) throws ServerException {
        // A ServerException from send propagates out of execute unchanged.
        new ApiClient<Void>(this.context, this.gameId, this.mode).send(
                new SubmitAccountInfoRequest(gameId, params.getAccount().accountKey,
                        account.accountId, account.token, mobile, email, extraInfo, verifyCode));
        return null;
    }
}
