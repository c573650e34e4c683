/*
 * Requests mobile login info for a token and hands the SettingsResponse to the callback.
 * runRequest calls fetchToken, which sends the context's device id with the token and refresh flag
 * stored by the constructor; the constructor calls runInForeground.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.MobileLoginInfoRequest;
import com.netease.mpay.server.response.SettingsResponse;

public class TokenTask extends ApiTask {

    private String token;
    private boolean refresh;

    public TokenTask(Activity activity, String runId, String apiName, String token, boolean refresh, ResponseCallback<SettingsResponse> callback) {
        super(activity, runId, apiName, callback);

        this.token = token;
        this.refresh = refresh;

        runInForeground();
    }

    protected SettingsResponse fetchToken(ApiTask<SettingsResponse>.TaskContext context) throws ServerException {
        // The mode from the base is passed both to ApiClient and inside MobileLoginInfoRequest.
        return (SettingsResponse) new ApiClient<>(activity, gameId, mode).send(new MobileLoginInfoRequest(context.getDevice().id, token, mode, refresh));
    }

    @Override
    protected Object runRequest(TaskContext context) throws ServerException {
        return fetchToken(context);
    }
}
