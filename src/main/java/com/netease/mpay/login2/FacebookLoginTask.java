/*
 * Logs in with a Facebook access token for a given user id, within the BaseLoginTask flow.
 * buildRequest reads the token string and asks the user to log in again when it is empty;
 * otherwise it builds a FacebookLoginRequest. Every throwable from that step is rethrown unchanged
 * through sneakyThrow, because buildRequest declares no checked exceptions. applyResponse finishes
 * the login with SmsLoginOptions built from the response.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.netease.mpay.R;
import com.netease.mpay.login.model.LoginHelper;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.ApiRequest;
import com.netease.mpay.server.request.FacebookLoginRequest;
import com.netease.mpay.server.response.UserInfoResponse;

public class FacebookLoginTask extends BaseLoginTask {

    private String userId;
    private AccessToken facebookToken;

    public FacebookLoginTask(Activity activity, String authServer, String fingerprint, LoginOptions loginOptions, String userId, AccessToken facebookToken, AuthCallback authCallback) {
        // The fingerprint is passed as the third superclass argument, the slot other login tasks
        // use for the private host.
        super(activity, authServer, fingerprint, loginOptions, false, authCallback);
        // Sets the mode to the fingerprint argument after the superclass constructor has run.
        this.mode = fingerprint;
        this.userId = userId;
        this.facebookToken = facebookToken;
    }

    @Override
    protected ApiRequest buildRequest(RequestContext requestContext) {
        // The catch covers everything in the block, including the checked ServerErrorMessage below
        // and any exception from reading the token. All of them leave buildRequest as they were
        // thrown, not wrapped.
        try {
            String accessToken = facebookToken.getToken();
            // A token that is present but empty is treated as an expired login, not as a bad
            // request.
            if (TextUtils.isEmpty(accessToken)) {
                throw new ServerException.ServerErrorMessage(context.getString(R.string.netease_mpay__err_login_expired_and_login_again));
            }
            return new FacebookLoginRequest(
                    gameId, requestContext.userInfo.key, userId, accessToken);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected void applyResponse(RequestContext requestContext, UserInfoResponse userInfoResponse) {
        // The options passed on are built from the response alone; the user id and token are not
        // carried over.
        finishLoginSimple(requestContext, userInfoResponse, new LoginHelper.SmsLoginOptions(userInfoResponse), true);
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so it never fails. The RuntimeException return type
        // only lets callers write "throw sneakyThrow(...)" so the compiler treats that branch as
        // ending.
        throw (T) thrown;
    }
}
