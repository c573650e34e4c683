/*
 * Binds an account to the current user. The constructor stores the account id, password and code.
 * doRequest passes control to requestData, which sends these values in one AccountBindRequest
 * along with the gameId and the context user's id, and returns the Token that the ApiClient
 * parses.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.AccountBindRequest;
import com.netease.mpay.server.response.Token;

public class AccountBindTask extends ApiTask {

    private String accountId;
    private String password;
    private String code;

    /**
     * Only stores the three values and does not call start, so constructing this task sends
     * nothing.
     */
    public AccountBindTask(Activity activity, String productId, String productKey
            , String accountId
            , String password
            , String code
            , ResponseCallback<Token> callback) {
        super(activity, productId, productKey, callback);

        this.accountId = accountId;
        this.password = password;
        this.code = code;
    }

    protected Token requestData(TaskContext commonCtx) throws ServerException {
        return new ApiClient<Token>(this.activity, this.gameId, this.mode).request(new AccountBindRequest(this.gameId, commonCtx.getUserInfo().id, accountId, password, code));
    }

    /**
     * Only delegates, so the result and any ServerException come straight from requestData.
     */
    @Override
    protected Object doRequest(TaskContext ctx) throws ServerException {
        return requestData(ctx);
    }
}
