/*
 * Requests an auth token from the server using a login name and password on a background task, and
 * delivers the Token to the callback passed to the constructor.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.AuthTokenRequest;
import com.netease.mpay.server.response.Token;

// 认证流程，获取token
public class AuthTask extends ApiTask {

    private String loginName;
    private String loginPassword;

    public AuthTask(Activity activity, String gameId, String productName, String loginName, String loginPassword, ResponseCallback<Token> callback) {
        super(activity, gameId, productName, callback);
        this.loginName = loginName;
        // The credentials are stored before start() is called, so runInBackground has them when it
        // builds the request.
        this.loginPassword = loginPassword;
        start();
    }

    protected Token requestAuth(ApiTask<Token>.TaskContext taskContext) throws ServerException {
        ApiClient<Token> client = new ApiClient<>(context,gameId,mode);
        // The device id comes from the task context's config, and any ServerException from send is
        // thrown on to the task.
        return  client.send(new AuthTokenRequest(gameId,taskContext.getConfig().deviceId,loginName,loginPassword));
    }

    @Override
    protected Object runInBackground(TaskContext context) throws ServerException {
        return requestAuth(context);
    }
}
