/*
 * Asks the server for an account's VerifyFlags using a stored token and hands the result to the
 * callback given to ApiTask. runRequest delegates to fetchAccount, which combines the context's
 * device id with the token and refresh flag kept by the constructor; the constructor also calls
 * runInForeground.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.AccountRequest;
import com.netease.mpay.server.response.VerifyFlags;

public class AccountTask extends ApiTask {

    private String token;
    private boolean refresh;

    public AccountTask(Activity activity, String runId, String apiName, String token, boolean refresh, ResponseCallback<VerifyFlags> callback) {
        super(activity, runId, apiName, callback);

        this.token = token;
        this.refresh = refresh;

        runInForeground();
    }

    protected VerifyFlags fetchAccount(ApiTask<VerifyFlags>.TaskContext context) throws ServerException {
        // gameId and mode come from the ApiTask base, and the same mode goes both to the client
        // and into the request body.
        return (VerifyFlags) new ApiClient<>(activity, gameId, mode).send(new AccountRequest(context.getDevice().id, token, mode, refresh));
    }

    @Override
    protected Object runRequest(TaskContext context) throws ServerException {
        return fetchAccount(context);
    }
}
