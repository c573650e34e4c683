/*
 * Pays a prepaid order through NEPAggregatePay.unionPay. onCreate reads the order's PayExtra and
 * either requests payment at once or shows a download dialog. requestPayment gets a token from
 * YunshanfuPayTask and passes its value to unionPay, whose result picks a FlowController panel.
 * The download path runs through the ThrottledAction in pageCallback: its check opens a URL, and
 * its readiness, completion and cancel follow window focus, onResume and onStop. Retry and
 * password-check failures loop back into requestPayment.
 */
package com.netease.mpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.PayRequest2;
import com.netease.mpay.intent.PrepayOrderRequest;
import com.netease.mpay.login2.YunshanfuPayTask;
import com.netease.mpay.login2.PasswordVerifyTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.response.Token;
import com.netease.mpay.widget.AdUtils;
import com.netease.mpay.widget.AlertDialogs;
import com.netease.nepaggregate.sdk.open.NEPAggregatePay;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayCallback;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult;

public class UnionPayLogin extends BaseActivityPresenter {

    private FlowController navigator;
    /**
     * Created at the start of onCreate, before the download dialog can reach it; each lifecycle
     * hook checks it for null.
     */
    private AdUtils.ThrottledAction<String> pageCallback;

    /**
     * Null when the order carries no PayExtra; every branch that sees null goes straight to
     * payment, and the dialog that dereferences it is shown only when it is non-null.
     */
    @Nullable
    private PayRequest2.PayExtra downloadInfo;

    public UnionPayLogin(FragmentActivity activity) {
        super(activity);
    }

    private void startLogin() {
        super.setTitle(((PrepayOrderRequest) request).getPrepayChannelName());
    }

    protected PrepayOrderRequest createSession(Intent intent) {
        return new PrepayOrderRequest(intent);
    }

    /**
     * Each call builds a new task from the current request fields, so a token replaced after a
     * password check is used on the next attempt.
     */
    private void requestPayment() {
        new YunshanfuPayTask(activity, ((PrepayOrderRequest) request).getGameId(), ((PrepayOrderRequest) request).getUserType(), ((PrepayOrderRequest) request).login.token,
                ((PrepayOrderRequest) request).getPrepayOrderId(), new ResponseCallback<Token>() {
            @Override
            public void onFailure(ApiError error, String message) {
                AlertDialogs dialogs = new AlertDialogs(activity);
                if (error.isLoginExpired()) {
                    dialogs.showMessageOrCallback(activity.getString(R.string.netease_mpay__err_login_expired_and_login_again),
                            activity.getString(R.string.netease_mpay__ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    navigator.showFourthPanel();
                                }
                            });
                } else if (ApiError.ERR_PASS_VERIFY == error) {
                    // After the password dialog, a cancel ends on the third panel, and a success
                    // stores the new token in login.token and calls requestPayment again.
                    PasswordVerifyTask.showPasswordVerify(activity, ((PrepayOrderRequest) request).getGameId(), ((PrepayOrderRequest) request).getUserType(), ((PrepayOrderRequest) request).login.clientUsername,
                            ((PrepayOrderRequest) request).login.uid, ((PrepayOrderRequest) request).login.token, new PasswordVerifyTask.PasswordVerifyCallback() {
                                @Override
                                public void onCancel() {
                                    navigator.showThirdPanel();
                                }

                                @Override
                                public void onSuccess(String newUserlogin) {
                                    ((PrepayOrderRequest) request).login.token = newUserlogin;
                                    requestPayment();
                                }
                            });
                } else if (ApiError.ERR_RETRY == error) {
                    new AlertDialogs(activity).showDialog(message, activity.getString(R.string.netease_mpay__retry),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestPayment();
                                }
                            }, activity.getString(R.string.netease_mpay__cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    navigator.showThirdPanel();
                                }
                            }, false
                    );
                } else {
                    // Unlike the other failure branches, this one ends on the second panel.
                    dialogs.showMessageOrCallback(message, activity.getString(R.string.netease_mpay__ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            navigator.showSecondPanel();
                        }
                    });
                }
            }

            @Override
            public void onSuccess(Token result) {
                NEPAggregatePay aggregate = new NEPAggregatePay(activity);
                aggregate.unionPay(result.value, new NEPAggregatePayCallback() {
                    public void onResult(NEPAggregatePayResult result) {
                        // A null result and every code other than SUCCESS show the second panel.
                        if (result != null && NEPAggregatePayResult.PayCode.SUCCESS == result.code) {
                            navigator.showFirstPanel();
                        } else {
                            navigator.showSecondPanel();
                        }
                    }
                });
            }
        }).execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageCallback = new AdUtils.ThrottledAction<String>() {
            @Override
            public void onExecute() {
                // Example: with no PayExtra or enabled false it pays at once; with enabled true it
                // pays only if com.unionpay is now installed, else it shows the second panel.
                if (downloadInfo == null || !downloadInfo.enabled) {
                    requestPayment();
                } else if (AppInstallChecker.isAppInstalled(activity, "com.unionpay")) {
                    requestPayment();
                } else {
                    navigator.showSecondPanel();
                }
            }

            @Override
            public boolean check(String input) {
                // Opens the given string with AdUtils.openUrl and returns whether that succeeded.
                return AdUtils.openUrl(activity, input);
            }
        };
        activity.setContentView(R.layout.netease_mpay__login_web_page);
        navigator = new FlowController(activity);
        downloadInfo = ((PrepayOrderRequest) request).getPrepayExtra();
        startLogin();

        // Pays at once if com.unionpay is installed or no PayExtra exists; otherwise it asks the
        // user first, using the PayExtra title as the message.
        if (AppInstallChecker.isAppInstalled(activity, "com.unionpay") || downloadInfo == null) {
            requestPayment();
        } else {
            getToastWidget().showDialog(downloadInfo.title, activity.getString(R.string.netease_mpay__go_download), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The download button hands the PayExtra subtitle to pageCallback.start.
                    if (pageCallback != null) {
                        pageCallback.start(downloadInfo.subtitle);
                    }
                }
            }, downloadInfo.enabled ? activity.getString(R.string.netease_mpay__cancel) : activity.getString(R.string.netease_mpay__continue_pay), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (downloadInfo.enabled) {
                        navigator.showSecondPanel();
                    } else {
                        requestPayment();
                    }
                }
            }, false);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (pageCallback != null) {
            // Readiness follows the window focus, so a pending action can run once the screen
            // has focus.
            pageCallback.setReady(hasFocus);
        }
    }

    @Override
    protected BaseRequest2 parseIntent(Intent intent) {
        return createSession(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pageCallback != null) {
            // Completes the pending action when the screen resumes.
            pageCallback.complete();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != pageCallback) {
            // Cancels any pending action when the screen stops.
            pageCallback.cancel();
        }
    }

    @Override
    public boolean interceptBackPress() {
        // Back press is consumed and ends on the third panel.
        navigator.showThirdPanel();
        return true;
    }

    @Override
    public boolean isImmersive() {
        // super.isImmersive is called but its value is ignored; this always shows the third panel
        // and returns true.
        super.isImmersive();
        navigator.showThirdPanel();
        return true;
    }
}
