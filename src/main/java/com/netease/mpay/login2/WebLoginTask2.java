/*
 * Sends a web login with a username and password and delivers the server's ServerMessage to the
 * callback.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.WebLoginRequest;
import com.netease.mpay.server.response.ServerMessage;

public class WebLoginTask2 extends ApiTask {

    private String username;
    private String password;

    public WebLoginTask2(Activity activity, String productName, String username, String password, ResponseCallback<ServerMessage> callback) {
        // The productName argument fills the superclass's gameId slot and the fixed string
        // webLogin fills its product name, so the ApiClient receives productName as its gameId.
        super(activity, productName, "webLogin", callback);
        this.username = username;
        this.password = password;
        start();
        setWebMode();
    }

    protected ServerMessage requestWebLogin(ApiTask<ServerMessage>.TaskContext taskContext) throws ServerException {
        ApiClient<ServerMessage> client = new ApiClient<>(context, gameId, this.mode);
        // Only the username and password go into the request; the game id and mode are passed to
        // the ApiClient instead.
        return client.send(new WebLoginRequest(username, password));
    }

    @Override
    protected Object runInBackground(TaskContext context) throws ServerException {
        return requestWebLogin(context);
    }
}
