/*
 * Starts a login for a user name and hands the UrsLoginResponse to the callback. runRequest calls
 * fetchUrsLogin, and the constructor calls runInForeground.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.UrsLoginRequest;
import com.netease.mpay.server.response.urslogin.UrsLoginResponse;

public class UrsLoginTask extends ApiTask {

    private String username;

    public UrsLoginTask(Activity activity, String runId, String apiName, String username, ResponseCallback<UrsLoginResponse> callback) {
        super(activity, runId, apiName, callback);

        this.username = username;

        runInForeground();
    }

    protected UrsLoginResponse fetchUrsLogin(ApiTask<UrsLoginResponse>.TaskContext context) throws ServerException {
        // Unlike the other tasks, this request carries gameId and username but no device id, so
        // the task context goes unused.
        return (UrsLoginResponse) new ApiClient<>(activity, gameId, mode).send(new UrsLoginRequest(gameId, username));
    }

    @Override
    protected Object runRequest(TaskContext context) throws ServerException {
        return fetchUrsLogin(context);
    }
}
