/*
 * Drives the Google sign-in flow and turns its outcomes into results on the TokenRetryRequest.
 * initClient builds an auto-managed GoogleApiClient that asks for a server auth code. If the
 * request wants a new account or allows token retry, the sign-in waits until onConnected has
 * signed out; otherwise it launches at once. handleSignInResult sends the returned auth code to
 * the server through GoogleLoginTask. A missing code, an unexpected result code and a lost or
 * failed connection (except error code 13) all fall to tryAutoLogin. That method may rebind a
 * stored session token through SignBindTask. Outcomes reach the caller through request.showResult
 * as a UserInfoResult or ReLoginResult.
 */
package com.netease.mpay.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.netease.mpay.AppSupport;
import com.netease.mpay.R;
import com.netease.mpay.data.AccountSession;
import com.netease.mpay.intent.ReLoginResult;
import com.netease.mpay.intent.TokenRetryRequest;
import com.netease.mpay.intent.UserInfoResult;
import com.netease.mpay.login.model.AccountInfo3;
import com.netease.mpay.login.model.DeviceInfo;
import com.netease.mpay.login2.BaseLoginTask;
import com.netease.mpay.login2.GoogleLoginTask;
import com.netease.mpay.login2.SignBindTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.response.UserInfoResponse;

public class GoogleSignInHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Tags the sign-in activity so handleSignInResult ignores results from other requests.
     */
    private static final int RC_SIGN_IN = 9000;
    private FragmentActivity activity;
    private GoogleApiClient googleApiClient;
    /**
     * Set in initClient and cleared on the first onConnected, so the sign-out-then-sign-in
     * sequence runs only once per client.
     */
    private boolean signOutPending = false;
    private TokenRetryRequest request;

    public GoogleSignInHelper(FragmentActivity activity, TokenRetryRequest request) {
        this.activity = activity;
        this.request = request;
    }

    private void reportAuthFailure(final ResponseCallback.ApiError error, String errMsg) {
        // The retry flag is true only when the server error is retryable and the request allows
        // token retry. For example, a retryable error with tryTokenIfFailed false still gives
        // false.
        request.showResult(activity, new ReLoginResult(errMsg, error.isRetryable() && request.tryTokenIfFailed));
    }

    private void reportError(String errMsg) {
        request.showResult(activity, new ReLoginResult(errMsg, false));
    }

    private void startGoogleSignIn() {
        // Uses googleApiClient, so it can only be called after initClient has built it.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void tryAutoLogin() {
        // Without token retry, any fallback ends in the generic login-failed error.
        if (!request.tryTokenIfFailed) {
            reportLoginFailed();
        } else {
            AccountSession session = new AccountSession(activity, request.getGameId());
            AccountInfo3 accountInfo = session.getAccountStore().findAccount(request.getUserType());
            DeviceInfo deviceInfo = session.getDeviceStore().getDeviceInfo();
            // These are the same conditions as the Play-services fallback in GoogleLoginActivity:
            // device info with an id and MAC address, plus a stored loginType 5 account that has a
            // session token.
            if (null != deviceInfo && null != deviceInfo.deviceId && null != deviceInfo.macAddress && null != accountInfo && 5 == accountInfo.loginType && !TextUtils.isEmpty(accountInfo.sessionToken)) {
                new SignBindTask(activity, request.getGameId(), request.getUserType(), accountInfo, false, new BaseLoginTask.AuthCallback() {
                    @Override
                    public void onFailure(ResponseCallback.ApiError error, String msg) {
                        // A failed rebind is reported as the generic login failure, not the server
                        // message.
                        reportLoginFailed();
                    }

                    @Override
                    public void onSuccess(String msg, UserInfoResponse userInfo) {
                        request.showResult(activity, new UserInfoResult(msg, userInfo));
                    }
                }, null).execute();
            } else {
                reportLoginFailed();
            }
        }
    }

    private void reportLoginFailed() {
        reportError(activity.getString(R.string.netease_mpay__login_failed));
    }

    public void initClient() {
        // The server auth code is requested for the OAuth client parameter that AppSupport returns
        // for this activity.
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestServerAuthCode((String) AppSupport.getOAuthClientParam(activity, 5)).build();
        googleApiClient = new GoogleApiClient.Builder(activity)
                .enableAutoManage(activity, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
                .addOnConnectionFailedListener(this)
                .addConnectionCallbacks(this)
                .build();

        // when set, the sign-in starts only after signing out in onConnected
        signOutPending = request.selectNewAccount || request.tryTokenIfFailed;
        // The sign-in intent is launched right after the client is built, without waiting for
        // onConnected.
        if (!signOutPending) {
            startGoogleSignIn();
        }
    }

    public void handleSignInResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            if (Activity.RESULT_OK == resultCode) {
                GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                // authCode stays null unless the result succeeded and carries an account. A null
                // or empty code falls to tryAutoLogin instead of the server exchange.
                String authCode = null;
                if (null != signInResult && signInResult.isSuccess() && null != signInResult.getSignInAccount()) {
                    authCode = signInResult.getSignInAccount().getServerAuthCode();
                }

                if (TextUtils.isEmpty(authCode)) {
                    tryAutoLogin();
                } else {
                    new GoogleLoginTask(activity, request.getGameId(), request.getUserType(), request.toLoginOptions(), googleApiClient, authCode, new BaseLoginTask.AuthCallback() {
                        @Override
                        public void onFailure(final ResponseCallback.ApiError error, final String msg) {
                            // For a retryable error or an already-bound account, a connected
                            // client is signed out first, and the failure is reported only after
                            // signOut completes. Other errors are reported directly.
                            if (googleApiClient.isConnected() && (error.isRetryable() || error == ResponseCallback.ApiError.ERR_BIND_ACCOUNT_EXIST)) {
                                Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new ResultCallback<Status>() {
                                    @Override
                                    public void onResult(@NonNull Status status) {
                                        reportAuthFailure(error, msg);
                                    }
                                });
                            } else {
                                reportAuthFailure(error, msg);
                            }
                        }

                        @Override
                        public void onSuccess(String id, UserInfoResponse userInfo) {
                            request.showResult(activity, new UserInfoResult(id, userInfo));
                        }
                    }).execute();
                }
            } else if (Activity.RESULT_CANCELED == resultCode) {
                // A cancelled picker gets its own message and never tries the stored token.
                reportError(activity.getString(R.string.netease_mpay__login_err_google_auth_cancel));
            } else {
                // Any other result code, neither OK nor cancelled, falls back to the stored token.
                tryAutoLogin();
            }
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if (signOutPending) {
            // The flag is cleared before signing out, so a later reconnect neither signs out nor
            // relaunches the sign-in again.
            signOutPending = false;
            Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(@NonNull Status status) {
                    startGoogleSignIn();
                }
            });
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Error code 13 gets the same message as a cancelled sign-in. Every other connection
        // failure goes to the token fallback.
        if (connectionResult.getErrorCode() == 13) {
            reportError(activity.getString(R.string.netease_mpay__login_err_google_auth_cancel));
        } else {
            tryAutoLogin();
        }
    }

    @Override
    public void onConnectionSuspended(int suspend) {
        // A suspended connection is treated like a failed one and goes to the token fallback.
        tryAutoLogin();
    }
}
