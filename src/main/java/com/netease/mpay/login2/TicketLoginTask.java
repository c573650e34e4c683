/*
 * Logs in with a ticket through TicketLoginRequest, using the token and client id from the stored
 * device info, and saves the response with SMS login options and loginByPass true.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.R;
import com.netease.mpay.login.model.LoginHelper;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.ApiRequest;
import com.netease.mpay.server.request.TicketLoginRequest;
import com.netease.mpay.server.response.UserInfoResponse;

public class TicketLoginTask extends BaseLoginTask {
    private String ticket;

    public TicketLoginTask(Activity activity, String gameId, String sessionKey, String ticket, AuthCallback callback) {
        // The session key goes where other tasks pass their mode. Options are fixed to no login
        // name and not silent, so no guest check is made and no guest credentials are attached.
        super(activity, gameId, sessionKey, new LoginOptions(null, false), true, callback);
        this.ticket = ticket;
    }

    @Override
    protected ApiRequest buildRequest(RequestContext context) throws ServerException.ServerErrorMessage {
        // An empty ticket fails before any request, with the login-failed message.
        if (TextUtils.isEmpty(ticket)) {
            throw new ServerException.ServerErrorMessage(activity.getString(R.string.netease_mpay__login_failed));
        }

        return new TicketLoginRequest(gameId, context.userInfo.token, context.userInfo.clientId, ticket);
    }

    @Override
    protected void applyResponse(RequestContext context, UserInfoResponse userInfo) {
        finishLoginSimple(
                context,
                userInfo,
                new LoginHelper.SmsLoginOptions(userInfo),
                true
        );
    }
}
