/*
 * Sends one exchange-token request built from the game id and the caller-supplied app id, user id
 * and session token, and hands the parsed QrPayResponse to the callback. It runs without the
 * progress indicator and reads nothing from the task context's session.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.ExchangeTokenRequest;
import com.netease.mpay.server.response.QrPayResponse;

public class ExchangeTokenTask extends ApiTask<QrPayResponse> {
    private String appId;
    private String userId;
    private String sessionToken;

    public ExchangeTokenTask(Activity activity, String gameId, String sessionKey, String appId, String userId, String sessionToken, ResponseCallback<QrPayResponse> callback) {
        super(activity, gameId, sessionKey, callback);
        disableProgress();
        this.appId = appId;
        this.userId = userId;
        this.sessionToken = sessionToken;
    }

    @Override
    protected QrPayResponse requestData(TaskContext context) throws ServerException {
        // The session token comes from the constructor, not from context.session().
        return new ApiClient<QrPayResponse>(activity, gameId, mode).send(new ExchangeTokenRequest(gameId, appId, userId, sessionToken));
    }
}
