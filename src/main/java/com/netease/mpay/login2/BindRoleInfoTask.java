/*
 * Applies for a contract for the verified account and returns the server's PayAction. It sends a
 * plain apply request, or a combined apply-and-pay request when a second extra value was set
 * through setExtraInfo before the task runs. The task is foreground, and it reads the account's
 * user id and token inherited from AccountVerifyTask.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.ApiRequest;
import com.netease.mpay.server.request.ContractApplyAndPayRequest;
import com.netease.mpay.server.request.ContractApplyRequest;
import com.netease.mpay.server.response.PayAction;

public class BindRoleInfoTask extends AccountVerifyTask {
    /**
     * The int value is sent in both request kinds. extraInfo2 is sent only in the combined
     * apply-and-pay request.
     */
    private int extraInfo;
    private String extraInfo2;

    public BindRoleInfoTask(Activity context, String gameId, String gameSession, int extraInfo, ResponseCallback<PayAction> callback) {
        super(context, gameId, gameSession, callback);
        this.extraInfo = extraInfo;
        this.extraInfo2 = null;
        super.setForeground();
    }

    /**
     * Returns this so the call can be chained after the constructor. Passing null or an empty
     * string keeps the plain apply request.
     */
    public BindRoleInfoTask setExtraInfo(String extraInfo2) {
        this.extraInfo2 = extraInfo2;
        return this;
    }

    @Override
    protected Object executeVerified(TaskContext taskContext) throws ServerException {
        return requestRemote(taskContext);
    }

    protected PayAction requestRemote(ApiTask<PayAction>.TaskContext taskContext) throws ServerException {
        ApiRequest request;
        // TextUtils.isEmpty is true for both null and "", so either value selects
        // ContractApplyRequest.
        if(TextUtils.isEmpty(extraInfo2)) {
            request = new ContractApplyRequest(taskContext.getDevice().deviceId, account.userId, account.token, extraInfo);
        }else {
            request = new ContractApplyAndPayRequest(taskContext.getDevice().deviceId, account.userId, account.token, extraInfo, extraInfo2);
        }
        // The result is cast to PayAction, so if the client returned any other type for these
        // requests, a ClassCastException would be thrown here.
        return (PayAction) new ApiClient<>(context, gameId, mode).send(request);
    }
}
