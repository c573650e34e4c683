/*
 * Pays through one channel for an order chosen during sign-and-pay, then shows the outcome as a
 * result session. onCreate checks the stored device id and account, the channel's enabled flag
 * and, for the weixinpay and tenpay channels, that the needed app is installed; any failed check
 * shows SIGN_PAY_FAILURE with a message. Otherwise it builds a PayRequest2, and dispatchChannel
 * routes it by channel id to a channel page, to the QR-code pay flow, or to the role-bind URL pay
 * in startSignPay. Results from those paths arrive in onActivityResult or handlePayResult and
 * become a success page, a failure page or a plain finish.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.BasePayRequest;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.ChannelPayRequest;
import com.netease.mpay.intent.PayRequest2;
import com.netease.mpay.intent.PayResult;
import com.netease.mpay.intent.PayUrlRequest;
import com.netease.mpay.intent.PrepayOrderRequest;
import com.netease.mpay.data.AccountSession;
import com.netease.mpay.login.model.AccountInfo3;
import com.netease.mpay.login.model.DeviceInfo;
import com.netease.mpay.server.response.OrderInit;
import com.netease.mpay.server.response.RoleBindResponse;
import com.netease.mpay.login2.PasswordVerifyTask;
import com.netease.mpay.login2.RoleBindTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.view.login.SignResultView;

public class SignPayDispatchActivity extends SignPayPage {
    public SignPayDispatchActivity(FragmentActivity activity) {
        super(activity);
    }

    protected ChannelPayRequest parseParam(Intent intent) {
        return new ChannelPayRequest(intent);
    }

    @Override
    public void onActivityResult(int resultCode, int requestCode, Intent data, ActivityResult extraInfo) {
        // A started pay shows success and a done pay shows failure. Anything else, including no
        // result at all, finishes without a result page.
        super.onActivityResult(resultCode, requestCode, data, extraInfo);

        if (extraInfo != null
                && (extraInfo instanceof PayResult.PayStartResult)) {
            resultHandler().showResult(new ResultArgs(SignResultView.SignResultState.SIGN_PAY_SUCCESS));
        } else if (extraInfo != null
                && (extraInfo instanceof PayResult.PayDoneResult)) {
            resultHandler().showResult(new ResultArgs(SignResultView.SignResultState.SIGN_PAY_FAILURE));
        } else {
            resultHandler().finish();
        }
    }

    /**
     * Each call creates a new session for the order, with no sign method.
     */
    private Session resultHandler() {
        return createSession(null, ((ChannelPayRequest) request).orderId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Login data comes from the local account store for this game and user type. The device id
        // is read separately from the device store.
        AccountSession session = new AccountSession(activity, ((ChannelPayRequest) request).getGameId());
        DeviceInfo deviceInfo = session.getDeviceStore().get();
        String deviceId = deviceInfo != null ? deviceInfo.deviceId : null;

        AccountInfo3 account = session.getAccountStore().findAccount(((ChannelPayRequest) request).getUserType());

        // A missing device id, account, token or uid is reported as an expired login, and no
        // payment is attempted.
        if (TextUtils.isEmpty(deviceId)
                || account == null
                || TextUtils.isEmpty(account.token)
                || TextUtils.isEmpty(account.uid)) {
            resultHandler().showResult(new ResultArgs(SignResultView.SignResultState.SIGN_PAY_FAILURE)
                    .withMessage(activity.getString(R.string.netease_mpay__err_login_expired_and_login_again)));
        } else {
            // A channel that is absent or not enabled fails with the server error message.
            if (((ChannelPayRequest) request).channel == null || !((ChannelPayRequest) request).channel.enabled) {
                resultHandler().showResult(new ResultArgs(SignResultView.SignResultState.SIGN_PAY_FAILURE)
                        .withMessage(activity.getString(R.string.netease_mpay__network_err_server)));
            } else {
                String errorMsg = null;
                // Only weixinpay and tenpay check for an installed app; every other channel leaves
                // errorMsg null.
                if ("weixinpay".equals(((ChannelPayRequest) request).channel.channelId)
                        && !AppInstallChecker.isWeixinInstalled(activity)) {
                    errorMsg = activity.getString(R.string.netease_mpay__sign_pay_weixin_not_install);
                } else if ("tenpay".equals(((ChannelPayRequest) request).channel.channelId)
                        && !AppInstallChecker.isQqInstalled(activity)) {
                    errorMsg = activity.getString(R.string.netease_mpay__sign_pay_qq_not_install);
                }

                if (!TextUtils.isEmpty(errorMsg)) {
                    resultHandler().showResult(new ResultArgs(SignResultView.SignResultState.SIGN_PAY_FAILURE)
                            .withMessage(errorMsg));
                } else {
                    // The callback info carries only the order id. The pay info takes the game and
                    // product names, the channel's balance, an empty string and the channel
                    // itself.
                    dispatchChannel(new PayRequest2(new BasePayRequest(
                            ((ChannelPayRequest) request).getParams(),
                            new BasePayRequest.LoginInfo(deviceId,
                                    account.uid,
                                    account.bindUid,
                                    account.token,
                                    account.loginType,
                                    account.clientUsername),
                            new BasePayRequest.CallbackInfo(((ChannelPayRequest) request).orderId, null, null)
                    ),
                            new PayRequest2.PayInfo(((ChannelPayRequest) request).gameName,
                                    ((ChannelPayRequest) request).productName,
                                    ((ChannelPayRequest) request).channel.balance,
                                    "",
                                    ((ChannelPayRequest) request).channel
                            )),
                            ((ChannelPayRequest) request).channel);
                }
            }
        }
    }

    /**
     * Binds the role for the order using the current token, then opens the pay URL page with
     * request code 11. A successful password check puts the new token into the request and runs
     * this method again. Cancelling the check is handled as result 2, which shows the failure
     * page.
     */
    private void startSignPay(final PayRequest2 request) {
        new RoleBindTask(activity,
                request.getGameId(),
                request.getUserType(),
                request.login.token,
                request.callback.orderId,
                new ResponseCallback<RoleBindResponse>() {
                    @Override
                    public void onSuccess(RoleBindResponse roleBindResponse) {
                        // When confirmation is needed, confirming opens the pay page, and
                        // cancelling maps to 2, which shows failure.
                        if (roleBindResponse.needsConfirm()) {
                            final String payUrl = roleBindResponse.url;
                            new ConfirmDialog(activity, new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    ActivityNavigator.navigate(activity,
                                            ActivityNavigator.Target.PayLoaderActivity,
                                            new PayUrlRequest(request, payUrl),
                                            null,
                                            11);
                                }

                                @Override
                                public void onCancel() {
                                    handlePayResult(2);
                                }
                            }).show(roleBindResponse);
                        } else {
                            PayUrlRequest payRequest = new PayUrlRequest(request, roleBindResponse.url);
                            ActivityNavigator.navigate(activity,
                                    ActivityNavigator.Target.PayLoaderActivity,
                                    payRequest,
                                    null,
                                    11);
                        }
                    }

                    @Override
                    public void onError(ApiError error, String reason) {
                        // An expired session and any error other than ERR_PASS_VERIFY both show
                        // the failure page with the server's reason.
                        if (error.isSessionExpired()) {
                            resultHandler().showResult(new ResultArgs(SignResultView.SignResultState.SIGN_PAY_FAILURE)
                                    .withMessage(reason));
                        } else if (ApiError.ERR_PASS_VERIFY == error) {
                            PasswordVerifyTask.showPasswordVerify(activity, request.getGameId(),
                                    request.getUserType(),
                                    request.login.clientUsername,
                                    request.login.uid,
                                    request.login.token,
                                    new PasswordVerifyTask.PasswordVerifyCallback() {
                                        @Override
                                        public void onSuccess(String newToken) {
                                            request.login.token = newToken;
                                            startSignPay(request);
                                        }

                                        @Override
                                        public void onCancel() {
                                            handlePayResult(2);
                                        }
                                    });
                        } else {
                            resultHandler().showResult(new ResultArgs(SignResultView.SignResultState.SIGN_PAY_FAILURE)
                                    .withMessage(reason));
                        }
                    }
                }).execute();
    }

    /**
     * The local variable named activity holds the target page and shadows the field, which is why
     * the navigation calls use SignPayDispatchActivity.this.activity. For example, channel id
     * yunshanfu selects YunShanFuPayActivity with request code 19, while epay, weixinpayqr and
     * alipayqr leave the target null and the code at -1.
     */
    private void dispatchChannel(PayRequest2 request, OrderInit.PayChannel channel) {
        ActivityNavigator.Target activity = null;
        int requestCode = -1;

        final String channelId = channel.channelId;

        if (channelId.equals("ecard")) {
            activity = ActivityNavigator.Target.EcardActivity;
            requestCode = 12;
        } else if (channelId.equals("mobilecard")) {
            activity = ActivityNavigator.Target.McardActivity;
            requestCode = 13;
        } else if (channelId.equals("unionpay")) {
            activity = ActivityNavigator.Target.UppayActivity;
            requestCode = 14;
        } else if (channelId.equals("bankcard")) {
            activity = ActivityNavigator.Target.BankCardPayActivity;
            requestCode = 15;
        } else if (channelId.equals("yunshanfu")) {
            activity = ActivityNavigator.Target.YunShanFuPayActivity;
            requestCode = 19;
        } else if (channelId.equals("alipay")) {
            activity = ActivityNavigator.Target.AlipayActivity;
            requestCode = 16;
        } else if (channelId.equals("huabei")) {
            activity = ActivityNavigator.Target.HuaBeiActivity;
            requestCode = 20;
        } else if (channelId.equals("weixinpay")) {
            activity = ActivityNavigator.Target.WeixinPayActivity;
            requestCode = 17;
        } else if (channelId.equals("tenpay")) {
            activity = ActivityNavigator.Target.TenpayActivity;
            requestCode = 18;
        } else if (channelId.equals("epay")
                || channelId.equals("weixinpayqr")
                || channelId.equals("alipayqr")) {
            // do nothing
        } else {
            // Unknown
        }

        // epay goes through role binding. The two QR channels go through QrCodePayFlow, whose
        // result feeds handlePayResult. A mapped id opens its page, and an unknown id is only
        // logged, leaving this page open.
        if (channelId.equals("epay")) {
            startSignPay(request);
        } else if (channelId.equals("weixinpayqr")
                || channelId.equals("alipayqr")) {
            new QrCodePayFlow(SignPayDispatchActivity.this.activity,
                    new PrepayOrderRequest(request),
                    new QrCodePayFlow.Listener() {
                        @Override
                        public void onResult(int payResult) {
                            handlePayResult(payResult);
                        }
                    }).start();
        } else if (activity != null) {
            ActivityNavigator.navigate(SignPayDispatchActivity.this.activity,
                    activity,
                    request,
                    null,
                    requestCode);
        } else {
            Logger.log("Unknown channel: " + channelId);
        }
    }

    /**
     * Result 1 shows success, and 2, 4 and 5 show failure. Any other value, such as 3, finishes
     * without a result page.
     */
    private void handlePayResult(int result) {
        switch (result) {
            case 1:
                resultHandler().showResult(new ResultArgs(SignResultView.SignResultState.SIGN_PAY_SUCCESS));
                break;
            case 2:
            case 4:
            case 5:
                resultHandler().showResult(new ResultArgs(SignResultView.SignResultState.SIGN_PAY_FAILURE));
                break;
            default:
                resultHandler().finish();
                break;
        }
    }

    /**
     * Returns a ChannelPayRequest, which is the type the other methods cast request to.
     */
    @Override
    protected BaseRequest2 parseIntent(Intent intent) {
        return parseParam(intent);
    }
}
