/*
 * Sends an account's bind info to the server and hands the ExtendedVerifyFlags reply to the
 * callback. runRequest calls fetchBindInfo, which builds the payload from the AccountInfo3 kept by
 * the constructor; this task calls runInBackground rather than runInForeground.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.BindInfoRequest;
import com.netease.mpay.server.response.ExtendedVerifyFlags;
import com.netease.mpay.login.model.AccountInfo3;
import com.netease.mpay.login.model.BindInfoUtils;

public class BindInfoTask extends ApiTask {

    private AccountInfo3 accountInfo;

    public BindInfoTask(Activity activity, String runId, String apiName, AccountInfo3 accountInfo, ResponseCallback<ExtendedVerifyFlags> callback) {
        super(activity, runId, apiName, callback);

        this.accountInfo = accountInfo;

        runInBackground();
    }

    protected ExtendedVerifyFlags fetchBindInfo(ApiTask<ExtendedVerifyFlags>.TaskContext context) throws ServerException {
        // The bind payload is built from the whole AccountInfo3 while its token is sent as a
        // separate argument, so accountInfo must be non-null because its token field is read
        // directly.
        return (ExtendedVerifyFlags) new ApiClient<>(activity, gameId, mode).send(new BindInfoRequest(context.getDevice().id, BindInfoUtils.buildBindInfo(accountInfo), accountInfo.token));
    }

    @Override
    protected Object runRequest(TaskContext context) throws ServerException {
        return fetchBindInfo(context);
    }
}
