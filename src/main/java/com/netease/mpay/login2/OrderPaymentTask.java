/*
 * Sends a user id and token in an OrderPaymentRequest with the gameId and the context user's id,
 * and hands the parsed Token to the callback; the constructor stores both values and starts the
 * task immediately.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.OrderPaymentRequest;
import com.netease.mpay.server.response.Token;

public class OrderPaymentTask extends ApiTask {
    private String userId;
    private String token;

    public OrderPaymentTask(Activity activity, String productId, String productKey
            , String userId
            , String token
            , ResponseCallback<Token> callback) {
        super(activity, productId, productKey, callback);

        this.userId = userId;
        this.token = token;

        // start follows both assignments, so requestData reads the stored userId and token rather
        // than unset fields.
        super.start();
    }

    protected Token requestData(TaskContext commonCtx) throws ServerException {
        return new ApiClient<Token>(this.activity, this.gameId, this.mode).request(new OrderPaymentRequest(this.gameId, commonCtx.getUserInfo().id, userId, token));
    }

    @Override
    protected Object doRequest(TaskContext ctx) throws ServerException {
        return requestData(ctx);
    }
}
