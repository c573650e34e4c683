/*
 * Sends the user's real-name details, together with the context's session token, as a real-name
 * update request and passes the server's StatusResponse to the callback. It takes the same fields
 * as IdentityVerifyTask but reports through the plain ResponseCallback and does not inspect which
 * field was rejected.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.RealnameUpdateRequest;
import com.netease.mpay.server.response.StatusResponse;

public class RealnameUpdateTask extends ApiTask<StatusResponse> {
    String realName;
    String idNumber;
    String phone;
    String email;
    String address;

    public RealnameUpdateTask(Activity activity, String gameId, String sessionKey, String realName, String idNumber, String phone, String email, String address, ResponseCallback<StatusResponse> callback) {
        super(activity, gameId, sessionKey, callback);
        this.realName = realName;
        this.idNumber = idNumber;
        this.phone = phone;
        this.email = email;
        this.address = address;
    }

    @Override
    protected StatusResponse requestData(TaskContext context) throws ServerException {
        // The last three request arguments are always null here.
        return new ApiClient<StatusResponse>(activity, gameId, mode).send(new RealnameUpdateRequest(context.session().token, realName, idNumber, phone, email, address, null, null, null));
    }
}
