/*
 * Sends a user name and password in an AlipayPaymentRequest, tagged with the gameId and the
 * context user's id, and reports the parsed Token to the callback; the constructor stores both
 * values and starts the task at once.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.AlipayPaymentRequest;
import com.netease.mpay.server.response.Token;

public class AlipayPaymentTask extends ApiTask {
    private String userName;
    private String password;

    public AlipayPaymentTask(Activity activity, String productId, String productKey
            , String userName
            , String password
            , ResponseCallback<Token> callback) {
        super(activity, productId, productKey, callback);

        this.userName = userName;
        this.password = password;

        // start comes last, so userName and password are already set when requestData reads them.
        super.start();
    }

    protected Token requestData(TaskContext commonCtx) throws ServerException {
        return new ApiClient<Token>(this.activity, this.gameId, this.mode).request(new AlipayPaymentRequest(this.gameId, commonCtx.getUserInfo().id, userName, password));
    }

    @Override
    protected Object doRequest(TaskContext ctx) throws ServerException {
        return requestData(ctx);
    }
}
