/*
 * Logs in with an account name and password, sending them together with the login session's token
 * and the device id from the login store. It reports only success or failure through the callback,
 * since the reply carries no data, and shows a progress indicator while it runs.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.AccountLoginRequest;

public class TokenLoginTask extends ApiTask<Void> {
    private String account;
    private String password;

    public TokenLoginTask(Activity activity, String gameId, String sessionKey, String account, String password, ResponseCallback<Void> callback) {
        super(activity, gameId, sessionKey, callback);
        this.account = account;
        this.password = password;
        enableProgress();
    }

    @Override
    protected Void requestData(TaskContext context) throws ServerException {
        ApiClient<Void> client = new ApiClient<>(activity, gameId, mode);
        AccountLoginRequest request = new AccountLoginRequest(context.loginSession().token, account, password, context.base.loginStore().getDeviceId(activity));
        return client.send(request);
    }
}
