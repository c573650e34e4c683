/*
 * Entry presenter for a scanned QR code that decodes it and sends it to a login or payment flow.
 * onCreate parses the QR data, closes at once when it cannot be parsed or the game id is missing,
 * records the currently logged-in account, shows a loading view and calls startScanFlow. A uid
 * code first runs WebLoginTask2 and then either opens the pay screen (request 3) or hands the
 * order to the scanner options. A uuid code runs WebLoginTask and opens the pay screen (request 2)
 * or ScanCodeLoginActivity (request 1). onActivityResult maps the child results back to these
 * steps. The exits through finishWithCallback, handleLoginResult and handleFetchOrder go through
 * finishAndNotifyLogout, which compares the recorded account with storage to report a logout.
 */
package com.netease.mpay.codescanner;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.mpay.ActivityNavigator;
import com.netease.mpay.BaseActivityPresenter;
import com.netease.mpay.R;
import com.netease.mpay.User;
import com.netease.mpay.data.AccountSession;
import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.CloseResult;
import com.netease.mpay.intent.PayRequest;
import com.netease.mpay.intent.QrScanRequest;
import com.netease.mpay.intent.QrScanResultRequest;
import com.netease.mpay.intent.ReLoginResult;
import com.netease.mpay.intent.RetryResult;
import com.netease.mpay.intent.UserInfoResult;
import com.netease.mpay.login.model.AccountInfo3;
import com.netease.mpay.login2.WebLoginTask;
import com.netease.mpay.login2.WebLoginTask2;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.response.ScanCodeResponse;
import com.netease.mpay.server.response.ServerMessage;
import com.netease.mpay.widget.AlertDialogs;

public class ScanCodePayActivity extends BaseActivityPresenter {
    private AccountSession accountStore;
    private Resources resources;
    private QrScanRequest.QrParseResult loginParams;
    /**
     * Snapshot of the stored "login" account taken in onCreate, compared in finishAndNotifyLogout.
     */
    private AccountInfo3 account;

    public ScanCodePayActivity(FragmentActivity activity) {
        super(activity);
    }

    private void showLoadingView() {
        activity.setContentView(R.layout.netease_mpay__login_progress_dialog);
    }

    private void handleLoginResult(final UserInfoResult success) {
        // When the scanner options accept logins, the User is handed to their inner callback after
        // finishing, and request.callback.onFinish is not called; otherwise finishWithCallback
        // runs.
        if (null != ((QrScanRequest) request).scannerOptions && ((QrScanRequest) request).scannerOptions.supportsLogin()) {
            finishAndNotifyLogout();
            ((QrScanRequest) request).scannerOptions.getInnerOptionsCallback().onLoginSuccess(new User(success));
        } else {
            finishWithCallback();
        }
    }

    private void startQrLogin(ScanCodeResponse data) {
        // Request code 1 routes the child's result to handleLoginResult in onActivityResult.
        ActivityNavigator.start(activity, ActivityNavigator.Target.ScanCodeLoginActivity, new QrScanResultRequest(new BaseRequest2.BaseParams(((QrScanRequest) request).getGameId(), "webLogin",
                        ((QrScanRequest) request).getConfig()), ((QrScanRequest) request).extraData, data)
                , null, 1);
    }

    private void handleFetchOrder(String uid, String dataId) {
        // Same pattern as handleLoginResult: the scanner options receive the uid and data id,
        // otherwise the flow just finishes.
        if (null != ((QrScanRequest) request).scannerOptions && ((QrScanRequest) request).scannerOptions.supportsFetchOrder()) {
            finishAndNotifyLogout();
            ((QrScanRequest) request).scannerOptions.getInnerOptionsCallback().onFetchOrder(uid, dataId);
        } else {
            finishWithCallback();
        }
    }

    private void startScanFlow() {
        if (loginParams instanceof QrScanRequest.UidQrResult) {
            new WebLoginTask2(activity, ((QrScanRequest) request).getGameId(), ((QrScanRequest.UidQrResult) loginParams).uid, ((QrScanRequest.UidQrResult) loginParams).dataId, new ResponseCallback<ServerMessage>() {
                @Override
                public void onSuccess(ServerMessage data) {
                    // Looks up the scanned uid in this game's store. A missing account or one
                    // without a token has its order paid on the pay screen under request code 3; a
                    // tokened account goes to handleFetchOrder.
                    AccountInfo3 accountInfo = new AccountSession(activity, ((QrScanRequest) request).getGameId()).accounts().find(((QrScanRequest.UidQrResult) loginParams).uid);
                    if (null == accountInfo || TextUtils.isEmpty(accountInfo.token)) {
                        ActivityNavigator.start(activity, ActivityNavigator.Target.ScanCodePayActivity, new PayRequest(new BaseRequest2.BaseParams(((QrScanRequest) request).getGameId(),
                                "webPay", ((QrScanRequest) request).getConfig()),
                                new PayRequest.OrderIndexPay(((QrScanRequest.UidQrResult) loginParams).uid, data)), null, 3);
                    } else {
                        handleFetchOrder(((QrScanRequest.UidQrResult) loginParams).uid, ((QrScanRequest.UidQrResult) loginParams).dataId);
                    }
                }

                @Override
                public void onFailure(ResponseCallback.ApiError err, String error) {
                    showErrorDialog(error);
                }
            }).execute();
        } else if (loginParams instanceof QrScanRequest.UuidQrResult) {
            new WebLoginTask(activity, ((QrScanRequest) request).getGameId(), ((QrScanRequest.UuidQrResult) loginParams).uuid, new ResponseCallback<ScanCodeResponse>() {
                @Override
                public void onSuccess(ScanCodeResponse data) {
                    switch (data.type) {
                        case QRCODE_PAY:
                            // Pay codes open the pay screen under request code 2; onActivityResult
                            // ends the flow for that code unless a ReLoginResult carries a reason.
                            ActivityNavigator.start(activity, ActivityNavigator.Target.ScanCodePayActivity,
                                    new PayRequest(new BaseRequest2.BaseParams(((QrScanRequest) request).getGameId(), "webPay", ((QrScanRequest) request).getConfig()),
                                            new PayRequest.OrderPay(data)), null, 2);
                            break;
                        case QRCODE_LOGIN:
                            startQrLogin(data);
                            break;
                    }
                }

                @Override
                public void onFailure(ResponseCallback.ApiError err, String error) {
                    showErrorDialog(error);
                }
            }).execute();
        } else {
            // A parsed result of neither kind closes the screen with a CloseResult.
            new CloseResult().finishActivity(activity);
        }
    }

    private void showErrorDialog(String error) {
        // Confirming the dialog ends the whole flow through finishWithCallback.
        new AlertDialogs(activity).showMessageOrCallback(error, resources.getString(R.string.netease_mpay__ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishWithCallback();
            }
        });
    }

    private void finishWithCallback() {
        finishAndNotifyLogout();
        // The request callback is optional; it is notified only after the activity has finished
        // and any logout has been reported.
        if (null != ((QrScanRequest) request).callback) {
            ((QrScanRequest) request).callback.onFinish();
        }
    }

    private void finishAndNotifyLogout() {
        activity.finish();
        AccountInfo3 accountInfo = accountStore.accounts().find("login");
        // Report a logout when the account logged in on entry is gone or was replaced
        boolean logout = (null != account && account.loggedIn && (null == accountInfo || (null != accountInfo.token && !accountInfo.token.equals(account.token))));
        if (logout) {
            ((QrScanRequest) request).authCallback.onLogout(account.accountId);
        }
    }

    protected QrScanRequest createParams(Intent intent) {
        return new QrScanRequest(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data,
                                 ActivityResult values) {

        super.onActivityResult(requestCode, resultCode, data, values);

        // A ReLoginResult with a reason shows it and waits for the dialog; with an empty reason it
        // falls through to the request-code checks below.
        if (values instanceof ReLoginResult) {
            if (!TextUtils.isEmpty(((ReLoginResult) values).reason)) {
                showErrorDialog(((ReLoginResult) values).reason);
                return;
            }
        } else if (values instanceof CloseResult) {
            finishWithCallback();
            return;
        }


        // Request code 3 retries the order fetch only for a RetryResult, with a request callback
        // present and a uid code; a code 1 UserInfoResult completes the login; any other result
        // finishes.
        if (3 == requestCode && values instanceof RetryResult && null != ((QrScanRequest) request).callback && loginParams instanceof QrScanRequest.UidQrResult) {
            handleFetchOrder(((QrScanRequest.UidQrResult) loginParams).uid, ((QrScanRequest.UidQrResult) loginParams).dataId);
        } else if (1 == requestCode && null != values && values instanceof UserInfoResult) {
            handleLoginResult((UserInfoResult) values);
        } else {
            finishWithCallback();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginParams = ((QrScanRequest) request).parseQrData();

        // Without parsed QR data or a game id there is nothing to dispatch, so the screen closes
        // before resources or the store are set up.
        if (null == loginParams || null == ((QrScanRequest) request).getGameId()) {
            new CloseResult().finishActivity(activity);
            return;
        }

        resources = activity.getResources();
        accountStore = new AccountSession(activity, ((QrScanRequest) request).getGameId());
        // Must be taken before startScanFlow, since child screens may change the stored login
        // account.
        account = accountStore.accounts().find("login");
        showLoadingView();
        startScanFlow();
    }

    @Override
    protected BaseRequest2 parseIntent(Intent intent) {
        return createParams(intent);
    }

    @Override
    public boolean interceptBackPress() {
        // Back press ends the flow through the same exit path as a completed scan.
        finishWithCallback();
        return super.interceptBackPress();
    }

    @Override
    public boolean isImmersive() {
        finishWithCallback();
        return super.isImmersive();
    }
}
