/*
 * Sends one order-init request for a product code and extra data, and delivers the resulting
 * OrderInit to the callback. The caller decides whether the task starts through startAnonymous()
 * or start().
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.OrderInitRequest;
import com.netease.mpay.server.response.OrderInit;

public class OrderInitTask extends ApiTask {
    private String productCode;
    private String extraData;

    public OrderInitTask(Activity activity, String gameId, String productName, String productCode,
                         String extraData, ResponseCallback<OrderInit> callback,
                         boolean anonymousLogin) {
        super(activity, gameId, productName, callback);
        this.productCode = productCode;
        this.extraData = extraData;
        // The anonymousLogin flag only selects the start method; both paths run the same request
        // in runInBackground.
        if(anonymousLogin) {
            startAnonymous();
        } else {
            start();
        }
    }

    protected OrderInit requestOrderInit(ApiTask<OrderInit>.TaskContext taskContext) throws ServerException{
        ApiClient<OrderInit> client = new ApiClient<>(this.context,gameId,mode);
        // Here the last argument is false; SignOrderTask sends the same request type with true and
        // passes the account token where this passes the product code.
        return client.send(new OrderInitRequest(gameId,taskContext.getConfig().deviceId,this.productCode, this.extraData,false));
    }

    @Override
    protected Object runInBackground(TaskContext context) throws ServerException {
        return requestOrderInit(context);
    }
}
