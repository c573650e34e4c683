/*
 * Completes a Google sign-in by posting the chosen account to the login server through
 * BaseLoginTask. This class supplies the request from buildRequest, error handling from
 * onRequestError and the success step from applyResponse. It keeps the connected GoogleApiClient
 * so that a rejected login can sign the Google session out.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.ApiRequest;
import com.netease.mpay.server.request.GoogleLoginRequest;
import com.netease.mpay.server.response.UserInfoResponse;
import com.netease.mpay.login.model.LoginHelper;

public class GoogleLoginTask extends BaseLoginTask {

    private GoogleApiClient googleClient;
    private String account;

    public GoogleLoginTask(Activity activity, String runId, String apiName, LoginOptions options, GoogleApiClient googleClient, String account, AuthCallback callback) {
        super(activity, runId, apiName, options, false, callback);
        this.googleClient = googleClient;
        this.account = account;
    }

    @Override
    protected ApiRequest buildRequest(RequestContext context) {
        return new GoogleLoginRequest(gameId, context.userInfo.id, account);
    }

    @Override
    protected UserInfoResponse onRequestError(RequestContext context, ServerException exception) {

        // Sign-out happens only when the context has no guest account and the server replied with
        // a readable error message; other failures, or a guest-linked attempt, leave the Google
        // session signed in.
        if(context.guestAccount == null && exception instanceof ServerException.ServerErrorMessage){
            if(googleClient.isConnected()){
                Auth.GoogleSignInApi.signOut(googleClient);
            }
        }

        // The exception is always rethrown unchanged, so this override never returns a response;
        // sneakyThrow lets the checked ServerException through even though this method declares no
        // throws.
        throw sneakyThrow(exception);
    }

    @Override
    protected void applyResponse(RequestContext context, UserInfoResponse response) {
        LoginHelper.SmsLoginOptions smsLoginOptions = new LoginHelper.SmsLoginOptions(response);

        // The SMS login options are derived from the same response and passed to finishLoginSimple
        // together with it.
        finishLoginSimple(context, response, smsLoginOptions, true);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and unchecked, so nothing is tested at run time and the original
        // throwable propagates; the RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
