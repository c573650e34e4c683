package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.OrderStatusRequest;
import com.netease.mpay.server.response.OrderStatusResponse;

/**
 * Asks the status of the account's order payId; like ProfileTask, a manual check (checkNetwork)
 * runs with the loading dialog and a poll in the background.
 */
public class OrderStatusTask extends AccountVerifyTask<OrderStatusResponse> {

    private final String payId;

    public OrderStatusTask(Activity activity, String gameId, String mode, String payId, boolean checkNetwork, ResponseCallback<OrderStatusResponse> callback) {
        super(activity, gameId, mode, callback);
        this.payId = payId;
        if (checkNetwork) {
            runInForeground();
        } else {
            runInBackground();
        }
    }

    @Override
    protected Object executeVerified(TaskContext context) throws ServerException {
        return new ApiClient<OrderStatusResponse>(activity, gameId, mode).send(new OrderStatusRequest(gameId, account.uid, account.token, payId));
    }
}
