/*
 * Exchanges a username and password for a token. It sends one ExchangeTokenRequest with the game
 * id and the device id and key, and returns the parsed ExchangeTokenResponse. Unlike the account
 * tasks in this package, it extends ApiTask directly and overrides execute, so no verified account
 * is read before the request.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.ApiRequest;
import com.netease.mpay.server.request.ExchangeTokenRequest;
import com.netease.mpay.server.response.ExchangeTokenResponse;

public class ExchangeTokenTask2 extends ApiTask {
    private String username;
    private String password;

    /**
     * Keeps the raw credentials until execution and marks the task foreground.
     */
    public ExchangeTokenTask2(Activity context, String gameId, String gameSession, String username, String password,
                              ResponseCallback<ExchangeTokenResponse> callback) {
        super(context, gameId, gameSession, callback);
        this.username = username;
        this.password = password;
        super.setForeground();
    }

    protected ExchangeTokenResponse requestRemote(ApiTask<ExchangeTokenResponse>.TaskContext taskContext) throws ServerException {
        // The device is read twice from the task context, once for the id and once for the key.
        // Both reads are expected to return the same device info.
        final ApiRequest request = new ExchangeTokenRequest(gameId, taskContext.getDevice().deviceId, taskContext.getDevice().deviceKey,
                                                            username, password);
        final ExchangeTokenResponse result =
                (ExchangeTokenResponse) new ApiClient<>(context, gameId, mode).send(request);
        return result;
    }

    @Override
    protected Object execute(TaskContext taskContext) throws ServerException {
        return requestRemote(taskContext);
    }
}
