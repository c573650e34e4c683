/*
 * Logs in with one ticket through MostOneAuthRequest and saves the response with SMS login options
 * and loginByPass true.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.R;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.ApiRequest;
import com.netease.mpay.server.request.MostOneAuthRequest;
import com.netease.mpay.server.response.UserInfoResponse;
import com.netease.mpay.login.model.LoginHelper;

public class MostOneLoginTask extends BaseLoginTask {

    private String ticket;

    public MostOneLoginTask(Activity activity, String gameId, String mode, LoginOptions options, String ticket,
                           AuthCallback callback) {
        super(activity, gameId, mode, options, true, callback);

        this.ticket = ticket;
    }

    @Override
    protected ApiRequest buildRequest(RequestContext context) throws ServerException.ServerErrorMessage {
        // An empty or null ticket fails before any network call, with the generic login-failed
        // message. Because it is thrown from buildRequest, it passes through onRequestError, whose
        // default rethrows it.
        if (TextUtils.isEmpty(this.ticket)) {
            throw new ServerException.ServerErrorMessage(activity.getString(R.string.netease_mpay__login_failed));
        }
        return new MostOneAuthRequest(context.userInfo.userId, this.ticket);
    }

    @Override
    protected void applyResponse(RequestContext context, final UserInfoResponse response) {
        finishLoginSimple(context, response,
            new LoginHelper.SmsLoginOptions(response),true);
    }
}
