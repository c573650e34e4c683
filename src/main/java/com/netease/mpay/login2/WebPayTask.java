/*
 * Sends a single web pay request with an order number, product id and amount, as a background,
 * silent task with no callback. The literal "webPay" serves as both the session passed to the base
 * and the client mode.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.WebPayRequest;

public class WebPayTask extends ApiTask {

    private String orderNo;
    private String productId;
    private int amount;

    /**
     * No game session is taken. The base receives "webPay" in that position.
     */
    public WebPayTask(Activity context, String gameId, String orderNo, String productId, int amount) {
        super(context, gameId, "webPay", null);
        this.orderNo = orderNo;
        this.productId = productId;
        this.amount = amount;
        super.setBackground();
        super.setSilent();
    }

    protected Void requestRemote(ApiTask<Void>.TaskContext taskContext) throws ServerException {
        // The client gets the literal "webPay" as its mode instead of the inherited mode field,
        // and the response is discarded.
        new ApiClient<>(context, gameId, "webPay")
                .send(new WebPayRequest(orderNo, productId, amount));
        return null;
    }

    @Override
    protected Object execute(TaskContext taskContext) throws ServerException {
        return requestRemote(taskContext);
    }
}
