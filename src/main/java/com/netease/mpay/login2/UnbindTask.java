/*
 * Sends a SignPayRequest with the game id, device id, the verified account's token and a target
 * account id, as a foreground task with no result. Unlike the contract tasks nearby, it does not
 * send the account's user id.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.ApiRequest;
import com.netease.mpay.server.request.SignPayRequest;

public class UnbindTask extends AccountVerifyTask {

    /**
     * Sent as the last argument of SignPayRequest, separate from the verified account's own
     * identity.
     */
    private String accountId;

    public UnbindTask(Activity context, String gameId, String gameSession, String accountId, ResponseCallback<Void> callback) {
        super(context, gameId, gameSession, callback);
        this.accountId = accountId;
        super.setForeground();
    }

    @Override
    protected Object executeVerified(TaskContext taskContext) throws ServerException {
        return requestRemote(taskContext);
    }

    protected Void requestRemote(ApiTask<Void>.TaskContext taskContext) throws ServerException {
        final ApiRequest request = new SignPayRequest(gameId, taskContext.getDevice().deviceId, account.token, accountId);
        // The response is discarded. Success means only that send did not throw.
        new ApiClient<>(context, gameId, mode).send(request);
        return null;
    }

}
