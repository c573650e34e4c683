/*
 * Sends a contract priority request that carries a count, for the verified account's user id and
 * token, on the foreground. No value is returned on success. A failed send surfaces as the
 * ServerException thrown by the client.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.ApiRequest;
import com.netease.mpay.server.request.ContractPriorityRequest;

public class CancelTask extends AccountVerifyTask {

    /**
     * A package-private value, passed unchanged as the last argument of ContractPriorityRequest.
     */
    int count;

    public CancelTask(Activity context, String gameId, String gameSession, int count, ResponseCallback<Void> callback) {
        super(context, gameId, gameSession, callback );
        this.count = count;
        super.setForeground();
    }

    @Override
    protected Object executeVerified(TaskContext taskContext) throws ServerException {
        return requestRemote(taskContext);
    }

    protected Void requestRemote(ApiTask<Void>.TaskContext taskContext) throws ServerException {
        final ApiRequest request = new ContractPriorityRequest(taskContext.getDevice().deviceId, account.userId, account.token, count);
        // The client's result is discarded. Only whether send throws decides between success and
        // error.
        new ApiClient<>(context, gameId, mode).send(request);
        return null;
    }

}
