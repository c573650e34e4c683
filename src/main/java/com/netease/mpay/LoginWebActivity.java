/*
 * Exchanges the login token for a prepay order with ExchangeTokenTask2 and, through
 * FlowController, shows a panel based on the outcome. onCreate sets the layout, creates the
 * controller, sets the channel display name as the title and starts the exchange. An expired login
 * shows the fourth panel. A password-verify error retries with the new pass token, or shows the
 * third panel on cancel. A retryable error offers retry or the third panel, and any other error
 * shows the second panel. On success the response goes to LoginResponseHandler, ending on the
 * first or the second panel.
 */
package com.netease.mpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.netease.mpay.intent.PrepayOrderRequest;
import com.netease.mpay.login2.ExchangeTokenTask2;
import com.netease.mpay.login2.PasswordVerifyTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.response.ExchangeTokenResponse;
import com.netease.mpay.widget.AlertDialogs;

public class LoginWebActivity extends BaseActivityPresenter<PrepayOrderRequest> {

    /**
     * Created in onCreate before the first exchange starts; every task callback and the back
     * handling rely on it.
     */
    private FlowController flowController;

    public LoginWebActivity(FragmentActivity activity) {
        super(activity);
    }

    private void initLoginPage() {
        super.setTitle(request.info.getChannelDisplayName());
    }

    private void startWebLogin() {
        // Re-entered after password verification and on retry, so each call starts a new task with
        // the current request.login.token.
        new ExchangeTokenTask2(activity, request.getGameId(), request.getUserType(), request.login.token, request.getPrepayOrderId(), new ResponseCallback<ExchangeTokenResponse>() {

            @Override
            public void onError(ApiError error, String message) {
                AlertDialogs alertDialogs = new AlertDialogs(activity);
                // An expired login shows a message whose OK moves to the fourth panel.
                if (error.isLoginExpired()) {
                    alertDialogs.showMessageOrCallback(activity.getString(R.string.netease_mpay__err_login_expired_and_login_again), activity.getString(R.string.netease_mpay__ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            flowController.showFourthPanel();
                        }
                    });
                } else if (ApiError.ERR_PASS_VERIFY == error) {
                    // On success the pass token overwrites request.login.token on the shared
                    // request, so the restarted task and any later retry send it.
                    PasswordVerifyTask.showPasswordVerify(activity, request.getGameId(), request.getUserType(), request.login.clientUsername, request.login.uid, request.login.token, new PasswordVerifyTask.PasswordVerifyCallback() {
                        @Override
                        public void onSuccess(String passToken) {
                            request.login.token = passToken;
                            startWebLogin();
                        }

                        @Override
                        public void onCancel() {
                            flowController.showThirdPanel();
                        }
                    });
                } else if (ApiError.ERR_RETRY == error) {
                    // Shows the server message. Retry starts a fresh task; Cancel moves to the
                    // third panel, like a cancelled password check.
                    new AlertDialogs(activity).showDialog(message, activity.getString(R.string.netease_mpay__retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface1, int i) {
                            startWebLogin();
                        }
                    }, activity.getString(R.string.netease_mpay__cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            flowController.showThirdPanel();
                        }
                    }, false);
                } else {
                    alertDialogs.showMessageOrCallback(message, activity.getString(R.string.netease_mpay__ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface1, int i) {
                            flowController.showSecondPanel();
                        }
                    });
                }
            }

            @Override
            public void onSuccess(ExchangeTokenResponse response) {
                // The response is handed on: failure falls back to the second panel, the same as a
                // generic error, and completion shows the first panel.
                LoginResponseHandler receiptRequestHandler = new LoginResponseHandler(activity, new LoginResponseHandler.Callback() {
                    @Override
                    public void onFailure() {
                        flowController.showSecondPanel();
                    }

                    @Override
                    public void onComplete() {
                        flowController.showFirstPanel();
                    }
                });
                receiptRequestHandler.handle(response);
            }
        }).execute();
    }

    @Override
    protected PrepayOrderRequest parseIntent(Intent intent) {
        return buildLoginSession(intent);
    }

    /**
     * parseIntent delegates here, so building the request can be overridden without touching
     * parseIntent.
     */
    protected PrepayOrderRequest buildLoginSession(Intent intent) {
        return new PrepayOrderRequest(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout and controller must exist before startWebLogin, because the task's callbacks
        // switch panels through flowController.
        super.onCreate(savedInstanceState);
        activity.setContentView(R.layout.netease_mpay__login_web_page);
        flowController = new FlowController(activity);
        initLoginPage();
        startWebLogin();
    }

    @Override
    public boolean interceptBackPress() {
        // Consumes every back press and shows the third panel instead of closing the page.
        flowController.showThirdPanel();
        return true;
    }

    @Override
    public boolean isImmersive() {
        // The superclass result is discarded. This always returns true and shows the third panel
        // on every call.
        super.isImmersive();
        flowController.showThirdPanel();
        return true;
    }
}
