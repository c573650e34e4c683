/*
 * Sends a user id and token in a RealnameConfirmRequest together with the context user's id, and
 * returns the parsed Token; the constructor stores both values, then calls configure and start.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.RealnameConfirmRequest;
import com.netease.mpay.server.response.Token;

public class DeviceBindTask extends ApiTask {

    private String userId;
    private String token;

    public DeviceBindTask(Activity activity, String productId, String productKey, String userId, String token, ResponseCallback cb) {
        super(activity, productId, productKey, cb);
        this.userId = userId;
        this.token = token;

        // configure runs after both fields are assigned and before start, so the task is
        // configured before requestData can run.
        super.configure();
        super.start();
    }

    protected Token requestData(TaskContext ctx) throws ServerException {
        return new ApiClient<Token>(this.activity, this.gameId, this.mode).request(new RealnameConfirmRequest(ctx.getUserInfo().id, userId, token));
    }

    @Override
    protected Object doRequest(TaskContext ctx) throws ServerException {
        return requestData(ctx);
    }
}
