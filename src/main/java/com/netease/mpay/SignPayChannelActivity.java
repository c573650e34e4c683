/*
 * Runs a payment that goes through signing. onCreate asks SignOrderTask for the order's sign
 * state, and its callbacks build a single SignPayView dialog that shows either the unsigned state
 * with a sign method or the signed item. SignMethodListener turns the dialog's actions into
 * signing by URL or QR code, paying through the order's first channel, or sending a sign order;
 * each of these opens another page. Results from those pages return through onActivityResult and
 * end in finishWithResult, which closes the activity and reports a PaymentResult to the request's
 * callback. A URL sign instead stores a navigator, which onResume starts once the user comes back.
 */
package com.netease.mpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.DefaultResult;
import com.netease.mpay.intent.PayResult;
import com.netease.mpay.intent.PaymentRequest;
import com.netease.mpay.intent.SignMethodResult;
import com.netease.mpay.imageloader.ImageLoader;
import com.netease.mpay.imageloader.ImageRequest;
import com.netease.mpay.server.ErrorCodes;
import com.netease.mpay.server.response.ItemList;
import com.netease.mpay.server.response.OrderInit;
import com.netease.mpay.server.response.PayAction;
import com.netease.mpay.server.response.SignMethods;
import com.netease.mpay.login2.BindRoleInfoTask;
import com.netease.mpay.login2.SignOrderTask;
import com.netease.mpay.login2.UnbindTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.view.login.SignPayView;
import com.netease.mpay.widget.AdUtils;

public class SignPayChannelActivity extends SignPayBaseActivity {
    /**
     * Created by whichever SignOrderTask callback arrives first and reused after that, so a retry
     * updates the same dialog instead of stacking a new one.
     */
    private SignPayView signDialog;
    /**
     * Set after a sign URL has opened. onResume starts it and then clears it, so the result page
     * opens once when the user returns.
     */
    private SignPayNavigator pendingNavigator;

    public SignPayChannelActivity(FragmentActivity activity) {
        super(activity);
    }

    /**
     * The early return stops an activity that is already finishing from setting a result or
     * calling the callback again. The codes used in this class are 0 SUCCESS, 1 PAY_CHANNEL_ERROR,
     * 2 PAY_CHANNEL_UNKNOWN, 3 USER_LOGOUT and 4 USER_CANCEL.
     */
    private void finishWithResult(int resultCode, final PaymentResult rawResult) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        activity.setResult(resultCode);
        activity.finish();

        // The callback runs after finish has been requested, and only when the request has one.
        if (request != null && ((PaymentRequest) request).callback != null) {
            ((PaymentRequest) request).callback.onFinish(resultCode, rawResult);
        }
    }

    /**
     * Both arguments are null on the first call from onCreate. A retry passes back the item list
     * and methods that came with the error.
     */
    private void startSign(@Nullable final ItemList itemList,
                           @Nullable final SignMethods methods) {
        new SignOrderTask(activity,
                ((PaymentRequest) request).getGameId(),
                ((PaymentRequest) request).getUserType(),
                ((PaymentRequest) request).orderId,
                itemList,
                methods) {
            @Override
            public void onSignMethods(SignMethods signMethods, OrderInit orderInit) {
                // The dialog is shown only when it is first created; later callbacks just rebind
                // its state.
                if (signDialog == null) {
                    signDialog = new SignPayView(activity, orderInit, new SignMethodListener(signMethods, orderInit));
                    signDialog.show();
                }
                // The switch-method option is offered only when more than one method is available:
                // 2 methods give true, while 1 method gives false.
                signDialog.showUnsignedState(signMethods != null && signMethods.methods != null && signMethods.methods.size() > 1);
                final SignMethods.SignMethod installedMethod = signMethods != null ? signMethods.findInstalled(activity) : null;
                // When findInstalled returns no method, the user can only acknowledge a server
                // error, and that ends the flow as a user cancel with code 4.
                if (installedMethod == null) {
                    getToastWidget().showMessageOrCallback(activity.getString(R.string.netease_mpay__network_err_server),
                            activity.getString(R.string.netease_mpay__ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finishWithResult(4, PaymentResult.USER_CANCEL);
                                }
                            });
                } else {
                    signDialog.bindSignMethod(installedMethod);
                }
            }

            @Override
            public void onSignItem(ItemList.Item item, OrderInit orderInit) {
                // The listener created here has no sign methods, so switching method from a signed
                // item opens channel selection with null.
                if (signDialog == null) {
                    signDialog = new SignPayView(activity, orderInit, new SignMethodListener(null, orderInit));
                    signDialog.show();
                }
                signDialog.bindSignedState(item);
            }

            @Override
            public void onSignError(ItemList itemList, SignMethods signMethods, ResponseCallback.ApiError error, String reason) {
                // An expired session ends with code 3 and USER_LOGOUT once the user acknowledges
                // it. Any other error offers retry, which repeats startSign with the same inputs,
                // or cancel, which ends with code 4.
                if (error.isSessionExpired()) {
                    getToastWidget().showMessageOrCallback(reason, activity.getString(R.string.netease_mpay__ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finishWithResult(3, PaymentResult.USER_LOGOUT);
                        }
                    });
                } else {
                    getToastWidget().showDialog(reason, activity.getString(R.string.netease_mpay__retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int i) {
                            startSign(itemList, signMethods);
                        }
                    }, activity.getString(R.string.netease_mpay__cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int i) {
                            finishWithResult(4, PaymentResult.USER_CANCEL);
                        }
                    }, false);
                }
            }
        }.execute();
    }

    protected PaymentRequest parseParam(Intent intent) {
        return new PaymentRequest(intent);
    }

    /**
     * Receives the dialog's actions. signMethods is null when the dialog was created for a signed
     * item, and orderInit supplies the pay channels for a signed pay.
     */
    private class SignMethodListener implements SignPayView.SignPayListener {
        private SignMethods signMethods;
        private OrderInit orderInit;

        SignMethodListener(@Nullable SignMethods signMethods, OrderInit orderInit) {
            this.signMethods = signMethods;
            this.orderInit = orderInit;
        }

        @Override
        public void onSwitchMethod() {
            startChannelSelect(signMethods);
        }

        /**
         * The icon is requested square, width by width, under the game id, with the given image
         * shown on error.
         */
        @Override
        public void loadIcon(ImageView iamgeView, String url, int errorImageResId, int width) {
            ImageLoader.getInstance().load(activity,
                    ((PaymentRequest) request).getGameId(),
                    iamgeView,
                    new ImageRequest(url, width, width)
                            .setErrorResId(errorImageResId));
        }

        @Override
        public void onSign(final SignMethods.SignMethod method) {
            // The checks run in order: no method, then a method whose packageName names an app
            // that is not installed, then the pay type. Only URL and QR-code types go on; any
            // other type shows the server error.
            if (method == null) {
                toast(activity.getString(R.string.netease_mpay__network_err_server));
            } else if (!TextUtils.isEmpty(method.packageName)
                    && !AppInstallChecker.isAppInstalled(activity, method.packageName)) {
                toast(activity.getString(R.string.netease_mpay__need_install_app, method.name));
            } else if (ErrorCodes.PayType.URL == method.payType) {
                // The order id is sent as extra info. On success the returned URL is opened
                // outside this page; failing to get or open it shows a toast and leaves the dialog
                // open.
                new BindRoleInfoTask(activity,
                        ((PaymentRequest) request).getGameId(),
                        ((PaymentRequest) request).getUserType(),
                        method.type,
                        new ResponseCallback<PayAction>() {
                            @Override
                            public void onSuccess(PayAction payAction) {
                                if (!TextUtils.isEmpty(payAction.getUrl())
                                        && AdUtils.openUrl(activity, payAction.getUrl())) {
                                    // The result page is not opened here. It is stored and
                                    // launched from onResume, after the user has left for the
                                    // URL.
                                    pendingNavigator = new SignPayNavigator()
                                            .withMessageAndMethod(((PaymentRequest) request).orderId, method);
                                } else {
                                    toast(activity.getString(R.string.netease_mpay__sign_service_error));
                                }
                            }

                            @Override
                            public void onError(ApiError error, String reason) {
                                toast(reason);
                            }
                        }).setExtraInfo(((PaymentRequest) request).orderId).execute();
            } else if (ErrorCodes.PayType.QR_CODE == method.payType) {
                // Opens the QR-code page with the method and the order id as the sign order id.
                // Its result comes back with request code 2.
                startQrCodePay(method, ((PaymentRequest) request).orderId);
            } else {
                toast(activity.getString(R.string.netease_mpay__network_err_server));
            }
        }

        @Override
        public void onSignedPay(ItemList.Item item) {
            // A hot item sends the sign order at once. Otherwise the first of the order's pay
            // channels is used, and when there are no channels a server error is shown.
            if (item.hot) {
                sendSignOrder();
            } else if (orderInit != null
                    && orderInit.payChannels != null
                    && orderInit.payChannels.size() >= 1) {
                startPayChannel(orderInit.payChannels.get(0), ((PaymentRequest) request).orderId, orderInit.orderId, orderInit.productName);
            } else {
                toast(activity.getString(R.string.netease_mpay__network_err_server));
            }
        }

        /**
         * Runs UnbindTask for the order, then opens the result page for the order with no sign
         * method. On error a dialog offers retry, which calls this method again, or cancel, which
         * still opens the result page.
         */
        private void sendSignOrder() {
            new UnbindTask(activity,
                    ((PaymentRequest) request).getGameId(),
                    ((PaymentRequest) request).getUserType(),
                    ((PaymentRequest) request).orderId,
                    new ResponseCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            new SignPayNavigator()
                                    .withMessage(((PaymentRequest) request).orderId)
                                    .start();
                        }

                        @Override
                        public void onError(final ApiError error, final String reason) {
                            getToastWidget().showDialog(reason,
                                    activity.getString(R.string.netease_mpay__retry),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            sendSignOrder();
                                        }
                                    }, activity.getString(R.string.netease_mpay__cancel),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            new SignPayNavigator()
                                                    .withMessage(((PaymentRequest) request).orderId)
                                                    .start();
                                        }
                                    }, false);
                        }
                    }).execute();
        }

        @Override
        public void onError(String e) {
            toast(e);
        }

        /**
         * The dialog's back and close buttons both end the payment as a user cancel with code 4.
         */
        @Override
        public void onBackClick() {
            onCloseClick();
        }

        @Override
        public void onCloseClick() {
            finishWithResult(4, PaymentResult.USER_CANCEL);
        }
    }

    @Override
    public void onActivityResult(int resultCode, int requestCode, Intent data, ActivityResult extraInfo) {
        // 3 is the request code used when opening the channel selection screen
        if (3 == resultCode) {
            // A method chosen in channel selection is bound to the dialog if one exists. A
            // DefaultResult ends the payment as a cancel.
            if (extraInfo instanceof SignMethodResult) {
                if (signDialog != null
                        && extraInfo != null
                        && extraInfo instanceof SignMethodResult) {
                    signDialog.bindSignMethod(((SignMethodResult) extraInfo).signMethod);
                }
            } else if (extraInfo instanceof DefaultResult) {
                finishWithResult(4, PaymentResult.USER_CANCEL);
            }
        } else {
            // Any other code maps the returned page result to a finish. No result or a failed pay
            // gives 2, a started pay 0, a done pay 1, a cancelled pay 3, and anything else 2. For
            // example, a PayStartResult ends with 0 and PaymentResult.SUCCESS.
            if (extraInfo == null) {
                finishWithResult(2,
                        PaymentResult.PAY_CHANNEL_UNKNOWN);
            } else if (extraInfo instanceof PayResult.PayStartResult) {
                finishWithResult(0,
                        PaymentResult.SUCCESS);
            } else if (extraInfo instanceof PayResult.PayDoneResult) {
                finishWithResult(1,
                        PaymentResult.PAY_CHANNEL_ERROR);
            } else if (extraInfo instanceof PayResult.PayFailedResult) {
                finishWithResult(2,
                        PaymentResult.PAY_CHANNEL_UNKNOWN);
            } else if (extraInfo instanceof PayResult.PayCancelResult) {
                finishWithResult(3, PaymentResult.USER_LOGOUT);
            } else {
                finishWithResult(2, PaymentResult.PAY_CHANNEL_UNKNOWN);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with no known item list or methods, so SignOrderTask's callbacks decide which
        // state the dialog shows.
        startSign(null, null);
    }

    @Override
    protected BaseRequest2 parseIntent(Intent intent) {
        return parseParam(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared after starting, so a later resume does not open the result page a second time.
        if (pendingNavigator != null) {
            pendingNavigator.start();
            pendingNavigator = null;
        }
    }

    @Override
    public boolean interceptBackPress() {
        // Back always ends the payment as a user cancel, and returning true reports the press as
        // handled.
        finishWithResult(4, PaymentResult.USER_CANCEL);
        return true;
    }

}
