/*
 * Runs a scan-code payment screen. onCreate turns the intent into a PayRequest and shows a loading
 * layout. If the pay action is missing or invalid, it finishes at once with a ReLoginResult. The
 * first time the window gains focus, loadPayState looks up a stored account by the action's order
 * id. Without an account token, it either refuses the order or offers a login that calls
 * loadPayState again on success. With an account, an OrderPay action goes to CodeScanner.pay with
 * a PaymentResultCallback, and an OrderIndexPay action finishes with a RetryResult.
 */
package com.netease.mpay.codescanner;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.animation.AnimationUtils;

import com.netease.mpay.AuthManager;
import com.netease.mpay.AuthenticationCallback;
import com.netease.mpay.BaseActivityPresenter;
import com.netease.mpay.PaymentCallback;
import com.netease.mpay.PaymentResult;
import com.netease.mpay.R;
import com.netease.mpay.User;
import com.netease.mpay.intent.ActionRequest;
import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.CloseResult;
import com.netease.mpay.intent.DefaultResult;
import com.netease.mpay.intent.PayRequest;
import com.netease.mpay.intent.ReLoginResult;
import com.netease.mpay.intent.RetryResult;
import com.netease.mpay.intent.UserInfoResult;
import com.netease.mpay.data.AccountSession;
import com.netease.mpay.login.model.AccountInfo3;
import com.netease.mpay.login.model.DeviceInfo;
import com.netease.mpay.widget.AlertDialogs;

public class ScanCodePayPresenter extends BaseActivityPresenter {
    /**
     * Set in onWindowFocusChanged so loadPayState runs once per presenter, even though the focus
     * can flip again.
     */
    private boolean payStarted;
    /**
     * Built only in onCreate, and only after the pay action passes validation; it stays null when
     * onCreate returns early.
     */
    private CodeScanner scanner;
    /**
     * Cached in onCreate so the payment callback and the dialogs in loadPayState can read strings
     * without going back to the activity.
     */
    private Resources resources;

    /**
     * Maps the outcome of CodeScanner.pay to how the activity finishes. State 1 finishes with a
     * ReLoginResult carrying the scan-code failure text. Any other state finishes with a
     * DefaultResult.
     */
    private class PaymentResultCallback implements PaymentCallback {

        @Override
        public void onFinish(int state, PaymentResult result) {
            switch (state) {
                case 1:
                    showPayError(resources.getString(R.string.netease_mpay__scancode_pay_failure));
                    break;
                default:
                    showExitNotice();
            }
        }
    }

    public ScanCodePayPresenter(FragmentActivity activity) {
        super(activity);
    }

    /**
     * parseIntent delegates here, so the request is always a PayRequest; the (PayRequest) casts
     * throughout this class rely on that.
     */
    protected PayRequest parseRequest(Intent intent) {
        return new PayRequest(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent, ActivityResult result) {
        super.onActivityResult(requestCode, resultCode, intent, result);
        // For request code 2, any result that is not a UserInfoResult finishes the screen with a
        // CloseResult. A null result is not an instance either, so it closes too. A UserInfoResult
        // leaves the screen open.
        if (requestCode == 2) {
            if (!(result instanceof UserInfoResult)) {
                showPaymentNotice();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the loading layout and its spinner are restored here; the payment flow itself is
        // not restarted.
        showLoading();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading view is set before validation, so the activity has content even when it is
        // about to finish with an error.
        showLoading();

        resources = activity.getResources();

        // Precondition for the rest of the flow: the action must be non-null and pass
        // PayAction.isValid. Otherwise the screen finishes with a ReLoginResult, and neither
        // scanner nor title is set.
        if (null == ((PayRequest) request).action || !((PayRequest) request).action.isValid()) {
            showPayError(resources.getString(R.string.netease_mpay__scancode_err_pay_no_user));
            return;
        }
        // Cleared here so the first focus gain after creation starts the payment.
        payStarted = false;
        scanner = new CodeScanner(
                activity,
                request.getConfig(),
                request.getGameId(),
                request.getUserType());

        setPayTitle();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The payment flow is started only once
        if (!payStarted && hasFocus) {
            payStarted = true;
            loadPayState();
        }
    }

    /**
     * Replaces the whole content view, so any earlier layout is dropped.
     */
    private void showLoading() {
        activity.setContentView(R.layout.netease_mpay__loading);
        activity.findViewById(R.id.netease_mpay__loading_background).startAnimation(
                AnimationUtils.loadAnimation(activity, R.anim.netease_mpay__loading_rotate));
    }

    /**
     * The account lookup uses PayAction.getOrderId, which is the account uid for an OrderPay and
     * the uid field for an OrderIndexPay. The account store and device store are read again on
     * every call, so a login that just finished is picked up when this method re-runs.
     */
    private void loadPayState() {
        AccountSession session = new AccountSession(activity, request.getGameId());
        DeviceInfo deviceInfo = session.getDeviceStore().load();
        AccountInfo3 accountInfo = session.getAccountStore().find(((PayRequest) request).action.getOrderId());
        // No stored account, or one without a token, means payment cannot go ahead yet.
        if (null == accountInfo || TextUtils.isEmpty(accountInfo.token)) {
            // Refused outright when the action is an OrderPay whose order account has loginType 2
            // and the store already holds at least one account of type 2. The user sees a message,
            // and dismissing it finishes with a DefaultResult.
            if (((PayRequest) request).action instanceof PayRequest.OrderPay &&
                    ((PayRequest.OrderPay) ((PayRequest) request).action).orderResponse.account.loginType == 2 &&
                    session.getAccountStore().getAccounts(2).size() > 0) {
                new AlertDialogs(activity).showMessageOrCallback(resources.getString(R.string.netease_mpay__scancode_err_no_pay_guest),
                        resources.getString(R.string.netease_mpay__ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showExitNotice();
                            }
                        });
            } else {
                // In every other no-account case, OK starts a login and Cancel finishes with a
                // DefaultResult.
                new AlertDialogs(activity).showDialog(resources.getString(R.string.netease_mpay__scancode_pay_no_account),
                        resources.getString(R.string.netease_mpay__ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Only onLoginSuccess acts; it re-runs loadPayState, which then
                                // finds the new account. The other callbacks are empty, so the
                                // screen stays on the loading view in those cases.
                                AuthManager.getInstance().login(
                                        activity,
                                        request.getParams(),
                                        ActionRequest.ActionType.SCAN_CODE_OTHER_LOGIN,
                                        null,
                                        null,
                                        new AuthenticationCallback() {
                                            @Override
                                            public void onDialogFinish() {
                                            }

                                            @Override
                                            public void onLoginSuccess(User user) {
                                                loadPayState();
                                            }

                                            @Override
                                            public void onGuestBindSuccess(User user) {
                                            }

                                            @Override
                                            public void onRealNameVerified() {
                                            }

                                            @Override
                                            public void onReachAASTimeout() {
                                            }

                                            @Override
                                            public void onAASLeftTime(boolean autoTimeout, long leftTime) {
                                            }

                                            @Override
                                            public void onLogout(String reason) {
                                            }
                                        },
                                        2);
                            }
                        },
                        resources.getString(R.string.netease_mpay__cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                showExitNotice();
                            }
                        }, false);
            }
            // Stops here so the pay step below is never reached without an account token.
            return;
        }

        // Pays using the order id from the scan response, the stored device id and the found
        // account, along with the literal 1 and a fresh PaymentResultCallback.
        if (((PayRequest) request).action instanceof PayRequest.OrderPay) {
            PayRequest.OrderPay orderPayAction = (PayRequest.OrderPay) ((PayRequest) request).action;
            scanner.pay(
                    orderPayAction.orderResponse.orderId,
                    deviceInfo.deviceId,
                    accountInfo,
                    1,
                    new PaymentResultCallback());
        } else if (((PayRequest) request).action instanceof PayRequest.OrderIndexPay) {
            // An OrderIndexPay action is not paid here; the screen finishes with a RetryResult.
            new RetryResult().finishActivity(activity);
        }
    }

    /**
     * Every error path ends the activity with a ReLoginResult carrying the message and the flag
     * false.
     */
    private void showPayError(String error) {
        new ReLoginResult(error, false).finishActivity(activity);
    }

    /**
     * Despite its name, this shows nothing; it finishes the activity with a CloseResult.
     */
    private void showPaymentNotice() {
        new CloseResult().finishActivity(activity);
    }

    /**
     * Despite its name, this shows nothing; it finishes the activity with a DefaultResult.
     */
    private void showExitNotice() {
        new DefaultResult().finishActivity(activity);
    }

    @Override
    protected BaseRequest2 parseIntent(Intent intent) {
        return parseRequest(intent);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public boolean isImmersive() {
        showPaymentNotice();
        return super.isImmersive();
    }

    /**
     * Title text comes from the pay string resource and is set through the base presenter.
     */
    private void setPayTitle() {
        super.setTitle(activity.getResources().getString(R.string.netease_mpay__pay));
    }
}
