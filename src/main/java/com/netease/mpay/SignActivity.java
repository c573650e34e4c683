/*
 * Lets the user manage sign-up payment methods for a game account and reports a numeric outcome.
 * onCreate shows a SignChannelView and fetches SignData, which holds both the available methods
 * and the existing signed items. From the listener the user can sign through a URL or a QR-code
 * flow, remove an item, or mark one as selected. Every exit goes through finishWithStatus, which
 * sets the activity result and notifies the callback, guarded by isFinishing. requestHolder ties a
 * URL sign-up to onNewIntent, which cancels it.
 */
package com.netease.mpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.netease.mpay.imageloader.ImageLoader;
import com.netease.mpay.imageloader.ImageRequest;
import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.CloseResult;
import com.netease.mpay.intent.SignPayChannelRequest;
import com.netease.mpay.intent.SignResult;
import com.netease.mpay.login2.BindRoleInfoTask;
import com.netease.mpay.login2.CancelTask;
import com.netease.mpay.login2.RemoveTask;
import com.netease.mpay.login2.SignInfoTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ErrorCodes;
import com.netease.mpay.server.response.ItemList;
import com.netease.mpay.server.response.PayAction;
import com.netease.mpay.server.response.SignMethods;
import com.netease.mpay.view.login.SignChannelView;
import com.netease.mpay.widget.AdUtils;

public class SignActivity extends SignPayBaseActivity<SignPayChannelRequest> {

    private SignChannelView signDialog;
    /**
     * The latest SignData from the server. It is null until the first successful fetch, and while
     * null finishWithComputedStatus reports UNKNOWN.
     */
    private SignInfoTask.SignData signResult;
    /**
     * Set only after a URL opened successfully, and cleared by onNewIntent.
     */
    private SignPayBaseActivity<SignPayChannelRequest>.RequestHolder requestHolder;

    public SignActivity(FragmentActivity _activity) {
        super(_activity);
    }

    protected SignPayChannelRequest parseRequest(Intent intent) {
        return new SignPayChannelRequest(intent);
    }

    @Override
    protected BaseRequest2 parseBaseIntent(Intent intent) {
        return parseRequest(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ActivityResult result) {
        // A CloseResult returns without finishing. A SUCCESS SignResult finishes with SUCCESS
        // directly, and any other result falls back to the status derived from the loaded sign
        // items.
        if (result != null && result instanceof CloseResult) {
            return;
        }
        if (result != null && result instanceof SignResult) {
            SignResult signResult = (SignResult) result;
            if (SignResult.SignOutcome.SUCCESS == signResult.signResult) {
                finishWithStatus(SignResult.SignOutcome.SUCCESS);
                return;
            }
        }
        finishWithComputedStatus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestSignMethods();
    }

    private void requestSignMethods() {
        // The view is created only once; retries after an error just refetch and rebind the data.
        if (signDialog == null) {
            signDialog = new SignChannelView(activity, new SignListener());
            signDialog.show();
        }

        new SignInfoTask(activity, request.getGameId(), request.getUserType(), new ResponseCallback<SignInfoTask.SignData>() {
            @Override
            public void onError(ApiError error, String message) {
                // A failed fetch offers retry, which calls this method again, or cancel, which
                // finishes with the computed status.
                getToastWidget().showDialog(message, activity.getString(R.string.netease_mpay__retry), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestSignMethods();
                    }
                }, activity.getString(R.string.netease_mpay__cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishWithComputedStatus();
                    }
                }, false);
            }

            @Override
            public void onSuccess(SignInfoTask.SignData result) {
                // A null result is ignored, so the previous signResult is kept.
                if (signDialog != null && result != null) {
                    signResult = result;
                    signDialog.bindData(result);
                }
            }
        }).execute();
    }

    @Override
    public void onNewIntent() {
        // Cancels the tracking started after a URL sign-up and drops the reference so a later
        // intent does not cancel it again.
        if (requestHolder != null) {
            requestHolder.cancel();
            requestHolder = null;
        }
    }

    @Override
    public boolean interceptBackPress() {
        finishWithComputedStatus();
        return true;
    }

    private void finishWithStatus(SignResult.SignOutcome result) {
        // Once the activity is finishing, later exits neither change the result nor call the
        // callback again.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        int i;
        if (result != null) {
            i = result.getCode();
        } else {
            // A null outcome reports 2.
            i = 2;
        }
        activity.setResult(i);
        activity.finish();
        if (request.callback != null) {
            request.callback.onFinish(i);
        }
    }

    private void finishWithComputedStatus() {
        SignResult.SignOutcome result;
        // With data loaded, any remaining signed item counts as SUCCESS even if nothing was signed
        // in this session. For example, one existing item and a user who backs out still yields
        // SUCCESS, while zero items yields FAILURE.
        if (signResult == null) {
            result = SignResult.SignOutcome.UNKNOWN;
        } else {
            if (signResult.signInfo != null && signResult.signInfo.items != null && signResult.signInfo.items.size() > 0) {
                result = SignResult.SignOutcome.SUCCESS;
            } else {
                result = SignResult.SignOutcome.FAILURE;
            }
        }

        finishWithStatus(result);
    }

    private class SignListener implements SignChannelView.SignChannelListener {

        @Override
        public void sign(int type) {
            // Looks up the tapped type among the fetched methods. It is null when the data has not
            // loaded or the type is unknown, and that shows the server error toast.
            SignMethods.SignMethod method = signResult != null && signResult.signMethods != null ?
                    signResult.signMethods.findByType(type) : null;

            if (method == null) {
                toast(activity.getString(R.string.netease_mpay__network_err_server));
            } else if (!TextUtils.isEmpty(method.packageName) && !AppInstallChecker.isAppInstalled(activity, method.packageName)) {
                toast(activity.getString(R.string.netease_mpay__need_install_app, method.name));
            } else if (ErrorCodes.PayType.URL == method.payType) {
                final SignMethods.SignMethod m = method;
                // URL methods first ask the server for a pay action tied to the method type, then
                // hand the returned URL to AdUtils.openUrl.
                BindRoleInfoTask task = new BindRoleInfoTask(activity, request.getGameId(), request.getUserType(), method.type, new ResponseCallback<PayAction>() {
                    @Override
                    public void onError(ApiError error, String message) {
                        toast(message);
                    }

                    @Override
                    public void onSuccess(PayAction result) {
                        // An empty URL, or one that fails to open, shows a service error and
                        // leaves the screen open.
                        if (TextUtils.isEmpty(result.getUrl())) {
                            toast(activity.getString(R.string.netease_mpay__sign_service_error));
                            return;
                        }
                        if (AdUtils.openUrl(activity, result.getUrl())) {
                            // Tracking starts only if the URL actually opened; onNewIntent cancels
                            // it.
                            requestHolder = SignActivity.this.new RequestHolder().start(m);
                        } else {
                            toast(activity.getString(R.string.netease_mpay__sign_service_error));
                        }
                    }
                });
                task.execute();
            } else if (ErrorCodes.PayType.QR_CODE == method.payType) {
                // QR-code methods go to the base class flow with a null second argument.
                startQrCodePay(method, null);
            } else {
                toast(activity.getString(R.string.netease_mpay__network_err_server));
            }
        }

        @Override
        public void onError(String message) {
            toast(message);
        }

        @Override
        public void onBackClick() {
            finishWithComputedStatus();
        }

        @Override
        public void onCloseClick() {
            finishWithComputedStatus();
        }

        @Override
        public void unsign(final int id) {
            // 取消签约
            ItemList.Item aSign = signResult != null && signResult.signInfo != null ? signResult.signInfo.findById(id) : null;
            // An unknown id does nothing; a known item is removed only after the user confirms by
            // its title. Once the server removes it, the local list is updated and rebound, so
            // finishWithComputedStatus sees the new count.
            if (aSign != null) {
                getToastWidget().showDialog(activity.getString(R.string.netease_mpay__sign_terminate_confirm, aSign.title),
                        activity.getString(R.string.netease_mpay__ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                RemoveTask task = new RemoveTask(activity, request.getGameId(), request.getUserType(), id, new ResponseCallback<Void>() {
                                    @Override
                                    public void onError(ApiError error, String message) {
                                        toast(message);
                                    }

                                    @Override
                                    public void onSuccess(Void result) {
                                        if (signResult != null) {
                                            signResult.removeItem(id);
                                            if (signDialog != null) {
                                                signDialog.bindData(signResult);
                                            }
                                        }
                                    }
                                });
                                task.execute();
                            }
                        }, activity.getString(R.string.netease_mpay__cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }, true);
            }
        }

        @Override
        public boolean canShowGoBack() {
            return false;
        }

        @Override
        public void loadIcon(ImageView imageView, String iconUrl, int iconLoading, int height) {
            // Icons are requested square, height by height, and iconLoading is shown if loading
            // fails.
            ImageLoader.getInstance().load(activity, request.getGameId(), imageView, new ImageRequest(iconUrl, height, height).setErrorResId(iconLoading));
        }

        @Override
        public void setPriority(final int id) {
            // On success the chosen id becomes the selected item in the local list and the view is
            // rebound; failures only show a toast.
            CancelTask signCancelTask = new CancelTask(activity, request.getGameId(), request.getUserType(), id, new ResponseCallback<Void>() {
                @Override
                public void onError(ApiError error, String message) {
                    toast(message);
                }

                @Override
                public void onSuccess(Void result) {
                    if (signResult != null) {
                        signResult.selectItem(id);
                        if (signDialog != null) {
                            signDialog.bindData(signResult);
                        }
                    }
                }
            });
            signCancelTask.execute();
        }
    }
}
