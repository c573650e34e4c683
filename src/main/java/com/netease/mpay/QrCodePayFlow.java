package com.netease.mpay;

import android.app.Activity;

import com.netease.mpay.f.storage.CommonConfigStore;
import com.netease.mpay.intent.PrepayOrderRequest;
import com.netease.mpay.login.model.ServerConfig;
import com.netease.mpay.login2.AvatarLoadTask;
import com.netease.mpay.login2.OrderStatusTask;
import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.response.OrderStatusResponse;
import com.netease.mpay.view.login.PageCallback;
import com.netease.mpay.view.login.QrCodePayView;
import com.netease.mpay.view.login.QrCodeScanResultView;
import com.netease.mpay.widget.ResultPoller;

/**
 * Pays an order with a QR code that another device scans (the weixinpayqr and alipayqr channels
 * of SignPayDispatchActivity): asks the server for the order's pay code, shows it and follows the
 * order until it is paid or has failed. The listener hears 1 paid, 2 failed, 3 left by the
 * player, as SignPayDispatchActivity.handlePayResult reads them.
 */
public class QrCodePayFlow {
    public interface Listener {
        void onResult(int payResult);
    }

    private final Activity activity;
    private final PrepayOrderRequest request;
    private final Listener listener;
    private ResultPoller<String> poller;
    private boolean done;

    public QrCodePayFlow(Activity activity, PrepayOrderRequest request, Listener listener) {
        this.activity = activity;
        this.request = request;
        this.listener = listener;
    }

    public void start() {
        int size = activity.getResources().getDimensionPixelSize(R.dimen.netease_mpay__img_qr_code_size);
        new AvatarLoadTask(activity, request.getGameId(), request.getUserType(), request.callback.orderId, 0,
                request.info != null ? request.info.productName : null, null, size, size / 5,
                new ResponseCallback<AvatarLoadTask.AvatarResult>() {
                    @Override
                    public void onSuccess(AvatarLoadTask.AvatarResult code) {
                        showCode(code);
                    }

                    @Override
                    public void onFailure(ApiError error, String message) {
                        finish(2);
                    }
                });
    }

    private void showCode(AvatarLoadTask.AvatarResult code) {
        new QrCodePayView(activity, code, new PageCallback() {
            @Override
            public void onBackClick() {
                finish(3);
            }

            @Override
            public void onCloseClick() {
                finish(3);
            }

            @Override
            public void onError(String message) {
            }
        }).show();

        ServerConfig config = new CommonConfigStore(activity).getCommonConfig();
        poller = new ResultPoller<String>(activity, code.profile.queryInterval > 0 ? code.profile.queryInterval : config.getPollingInterval()) {
            @Override
            public ApiTask createTask(ResponseCallback callback) {
                return new OrderStatusTask(activity, request.getGameId(), request.getUserType(), request.callback.orderId, false, callback);
            }

            @Override
            public void onTimeout() {
                showResult(QrCodeScanResultView.ScanResult.QR_CODE_EXPIRED, 3);
            }

            @Override
            public boolean onResult(Object response) {
                // read as SignPayPage reads an order's status: pending is paid, final is failed
                OrderStatusResponse status = (OrderStatusResponse) response;
                if (status == null) {
                    return false;
                } else if (status.isPending()) {
                    showResult(QrCodeScanResultView.ScanResult.PAY_SUCCESS, 1);
                    return true;
                } else if (status.isFinal()) {
                    showResult(QrCodeScanResultView.ScanResult.PAY_FAILURE, 2);
                    return true;
                }
                return false;
            }
        };
        poller.setTimeout(config.getPollingTimeout());
        poller.start();
    }

    private void showResult(QrCodeScanResultView.ScanResult result, final int payResult) {
        QrCodeScanResultView view = new QrCodeScanResultView(activity, new QrCodeScanResultView.QrCodeScanCallback() {
            @Override
            public void onClose() {
                finish(payResult);
            }

            @Override
            public boolean isAutoDismiss() {
                return false;
            }

            @Override
            public void onBackClick() {
                finish(payResult);
            }

            @Override
            public void onCloseClick() {
                finish(payResult);
            }

            @Override
            public void onError(String message) {
            }
        });
        view.show();
        view.showResult(result);
    }

    private void finish(int payResult) {
        if (done) {
            return;
        }
        done = true;
        if (poller != null) {
            poller.stop();
        }
        listener.onResult(payResult);
    }
}
