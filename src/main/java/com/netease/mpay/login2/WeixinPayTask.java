/*
 * Requests Weixin payment data. requestData sends the user id and token along with the gameId, the
 * context user id and a flag from AppSupport.isWeixinPaySupported, and returns the reply as a
 * TypedResponse. Constructing the task starts it.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.AppSupport;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.WeixinPayRequest;
import com.netease.mpay.server.response.TypedResponse;

public class WeixinPayTask extends ApiTask {
    private String userId;
    private String token;

    public WeixinPayTask(Activity activity, String productId, String productKey
            , String userId
            , String token
            , ResponseCallback<TypedResponse> callback) {
        super(activity, productId, productKey, callback);

        this.userId = userId;
        this.token = token;

        super.start();
    }

    protected TypedResponse requestData(TaskContext commonCtx) throws ServerException {
        // The support flag is read from the activity each time the request is built, not when the
        // task is constructed.
        return new ApiClient<TypedResponse>(this.activity, this.gameId, this.mode).request(new WeixinPayRequest(this.gameId, commonCtx.getUserInfo().id, userId, token, AppSupport.isWeixinPaySupported(this.activity)));
    }

    @Override
    protected Object doRequest(TaskContext ctx) throws ServerException {
        return requestData(ctx);
    }
}
