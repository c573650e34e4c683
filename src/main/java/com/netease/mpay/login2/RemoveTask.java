/*
 * Removes a contract entry chosen by index for the verified account by sending a contract unsign
 * request with the device id, user id and token. The task is foreground and returns no value.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.ApiRequest;
import com.netease.mpay.server.request.ContractUnsignRequest;

public class RemoveTask extends AccountVerifyTask {

    /**
     * A package-private index, sent unchanged as the last argument of ContractUnsignRequest.
     */
    int index;

    public RemoveTask(Activity activity, String gameId, String gameSession, int index, ResponseCallback<Void> callback) {
        super(activity, gameId, gameSession, callback);
        this.index = index;
        super.setForeground();
    }

    @Override
    protected Object executeVerified(TaskContext taskContext) throws ServerException {
        return requestRemote(taskContext);
    }
    protected Void requestRemote(ApiTask<Void>.TaskContext taskContext) throws ServerException {
        ApiRequest request = new ContractUnsignRequest(taskContext.getDevice().deviceId, account.userId, account.token, index);
        // The response body is ignored. A failure is reported only through the ServerException
        // thrown by send.
        new ApiClient<>(context, gameId, mode).send(request);
        return null;
    }
}
