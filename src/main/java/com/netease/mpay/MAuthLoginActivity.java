/*
 * Runs a third-party authorization for login and turns its outcome into a login result. onCreate
 * sends the auth request through MAuthApi, with this class as the listener. A small state machine
 * (PREPARE, OPENING, WAIT_RESULT, DONE) follows the pause and focus events that come after
 * sending. onResult and a 1.5 s timeout both try to move the state to DONE. A successful result
 * code passes the auth code to MostOneLoginTask; a failure or a timeout ends the flow with
 * AuthCancelResult.
 */
package com.netease.mpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;

import com.mostone.open.sdk.MAuthApi;
import com.mostone.open.sdk.listener.MAuthListener;
import com.mostone.open.sdk.model.BeanMAuth;
import com.netease.mpay.intent.AuthCallbackRequest;
import com.netease.mpay.intent.AuthCancelResult;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.UserInfoResult;
import com.netease.mpay.login2.BaseLoginTask;
import com.netease.mpay.login2.MostOneLoginTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.response.UserInfoResponse;
import com.netease.mpay.widget.AlertDialogs;

public class MAuthLoginActivity extends AccountActionHandler implements MAuthListener {
    /**
     * Mirrors window focus. The timeout runnable only cancels while this is true.
     */
    private boolean visible;
    /**
     * Current step of the auth flow. Every path reads it or writes it on the main thread.
     */
    private AuthState state;

    public MAuthLoginActivity(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Builds the request model from the launch intent. parseIntent goes through this method, so a
     * subclass can supply its own model.
     */
    protected AuthCallbackRequest createLoginModel(Intent intent) {
        return new AuthCallbackRequest(intent);
    }

    @Override
    protected BaseRequest2 parseIntent(Intent intent) {
        return createLoginModel(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity.setContentView(R.layout.netease_mpay__login_progress_dialog);
        // PREPARE has to be set before sendAuth, so the first onPause after sending can move the
        // flow to OPENING.
        state = AuthState.PREPARE;
        BeanMAuth.Req req = new BeanMAuth.Req();
        MAuthApi.get(activity).sendAuth(req, this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // visible follows the window focus, so the checks below and in checkResultTimeout run while
        // the window has focus.
        this.visible = hasFocus;
        if (visible) {
            // Only a flow that has already reached OPENING through onPause starts waiting
            // here, so repeated focus events do not restart the timer.
            if (AuthState.OPENING == state) {
                state = AuthState.WAIT_RESULT;
                checkResultTimeout();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The first pause after sendAuth marks the request as handed off. Later pauses leave the
        // state unchanged.
        if (AuthState.PREPARE == state) {
            state = AuthState.OPENING;
        }
    }

    @Override
    public void onResult(BeanMAuth.Resp response) {
        Logger.log("onResult", response);
        // Once the state is DONE, later callbacks are ignored. This covers a duplicate result and
        // a result that arrives after the timeout has already cancelled. A null response leaves
        // the state unchanged.
        if (response == null || AuthState.DONE == state) {
            return;
        }
        state = AuthState.DONE;

        // Only resCode 0 counts as success. Any other code, such as a user cancel or an error, is
        // reported as a cancel.
        switch (response.resCode) {
            case 0:
                submitAuthCode(response.authCode);
                break;
            default:
                ((AuthCallbackRequest) request).showResult(activity, new AuthCancelResult());
                break;
        }
    }

    /**
     * Posts a 1.5 s check, but only while the window is visible and the state is WAIT_RESULT. If
     * the state is still WAIT_RESULT when the check fires, the flow is treated as abandoned: it
     * cancels if the window is visible, and calls this method again otherwise.
     */
    private void checkResultTimeout() {
        if (visible) {
            if (AuthState.WAIT_RESULT == state) {
                state = AuthState.WAIT_RESULT;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Any result that arrives before the delay ends has already set DONE, so
                        // the cancel below is skipped.
                        if (AuthState.WAIT_RESULT == state) {
                            if (activity != null && !activity.isFinishing()) {
                                if (visible) {
                                    Logger.log("quit");
                                    state = AuthState.DONE;
                                    ((AuthCallbackRequest) request).showResult(activity, new AuthCancelResult());
                                } else {
                                    checkResultTimeout();
                                }
                            }
                        }
                    }
                }, 1500L);
            }
        }
    }

    /**
     * Exchanges the auth code for user info. If it fails, a dialog offers Retry, which resubmits
     * the same code, or Return, which ends the flow with a cancel result.
     */
    private void submitAuthCode(final String authCode) {
        new MostOneLoginTask(activity, ((AuthCallbackRequest) request).getGameId(),
                ((AuthCallbackRequest) request).getUserType(),
                ((AuthCallbackRequest) request).toLoginOptions(),
                authCode, new BaseLoginTask.AuthCallback() {
            @Override
            public void onSuccess(String message, UserInfoResponse userInfoResponse) {
                ((AuthCallbackRequest) request).showResult(activity, new UserInfoResult(message, userInfoResponse));
            }

            @Override
            public void onFailure(ResponseCallback.ApiError error, final String message) {
                new AlertDialogs(activity).showDialog(message, activity.getString(R.string.netease_mpay__retry),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                submitAuthCode(authCode);
                            }
                        }, activity.getString(R.string.netease_mpay__return),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ((AuthCallbackRequest) request).showResult(activity, new AuthCancelResult());
                            }
                        }, false);
            }
        }).start();
    }

    /**
     * PREPARE means sent but not yet paused. OPENING means paused after sending. WAIT_RESULT means
     * focus is back and the timer is running. DONE means a result has been delivered.
     */
    private enum AuthState {
        PREPARE,
        OPENING,
        WAIT_RESULT,
        DONE
    }
}
