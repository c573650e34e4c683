/*
 * Confirms a web login from a scanned ticket and hands the ScanCodeResponse to the callback.
 * runRequest calls fetchWebLogin, which sends only the ticket.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.WebLoginRequest;
import com.netease.mpay.server.response.ScanCodeResponse;

public class WebLoginTask extends ApiTask {

    private String ticket;

    public WebLoginTask(Activity context, String runId, String ticket, ResponseCallback callback) {
        // The API name is fixed to webLogin rather than taken from the caller.
        super(context, runId, "webLogin", callback);

        this.ticket = ticket;

        runInForeground();
        // Error toasts are disabled, so failures surface only through the callback.
        disableErrorToast();
    }

    protected ScanCodeResponse fetchWebLogin(ApiTask<ScanCodeResponse>.TaskContext context) throws ServerException {
        return (ScanCodeResponse) new ApiClient<>(activity, gameId, mode).send(new WebLoginRequest(ticket));
    }

    @Override
    protected Object runRequest(TaskContext context) throws ServerException {
        return fetchWebLogin(context);
    }
}
