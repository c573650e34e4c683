/*
 * Asks the server for the verified account's contract status and returns the BooleanResponse it
 * sends back. The task is marked background and silent at construction, so it is meant to run
 * without foreground handling.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.ContractStatusRequest;
import com.netease.mpay.server.response.BooleanResponse;

public class ContractStatusTask  extends AccountVerifyTask {
    /**
     * The callback is a raw ResponseCallback, so the compiler does not check that it expects a
     * BooleanResponse.
     */
    public ContractStatusTask(Activity context, String gameId, String gameSession, ResponseCallback callback) {
        super(context, gameId, gameSession, callback);
        // Background and silent are both set in the constructor, before any start call can read
        // them.
        super.setBackground();
        super.setSilent();
    }

    @Override
    protected Object executeVerified(TaskContext taskContext) throws ServerException {
        return requestRemote(taskContext);
    }


    protected BooleanResponse requestRemote(ApiTask<BooleanResponse>.TaskContext taskContext) throws ServerException {
        // The request uses the device id from the task context and the user id and token of the
        // account verified by the base class.
        final ContractStatusRequest request = new ContractStatusRequest(taskContext.getDevice().deviceId, account.userId, account.token);
        return (BooleanResponse) new ApiClient<>(context, gameId, mode).send(request);
    }
}
