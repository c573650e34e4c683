package com.netease.mpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.netease.mpay.f.storage.CommonConfigStore;
import com.netease.mpay.intent.AuthCallbackRequest;
import com.netease.mpay.intent.AuthCancelResult;
import com.netease.mpay.intent.UserInfoResult;
import com.netease.mpay.login.model.ServerConfig;
import com.netease.mpay.login2.BaseLoginTask;
import com.netease.mpay.login2.ImageLoadTask;
import com.netease.mpay.login2.TicketLoginTask;
import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.QrQueryRequest;
import com.netease.mpay.server.response.ChannelInfo;
import com.netease.mpay.server.response.UserInfoResponse;
import com.netease.mpay.view.login.PageCallback;
import com.netease.mpay.view.login.QrCodeLoginPage;
import com.netease.mpay.view.login.QrCodeScanResultView;
import com.netease.mpay.widget.AlertDialogs;
import com.netease.mpay.widget.ResultPoller;

/**
 * Login channel 17: shows a login QR code that another device scans and confirms with its account
 * (codescanner.ScanCodeLoginActivity), follows the code's state (1 scanned, 2 confirmed with the
 * login's code) and signs this device in with that code. A code not confirmed in time expires; a
 * fresh one is shown on request. Back or close cancels the login.
 */
public class QrCodeLoginActivity extends BaseActivityPresenter {
    private ResultPoller<ChannelInfo> poller;
    private boolean scanned;

    public QrCodeLoginActivity(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadCode();
    }

    private void loadCode() {
        activity.setContentView(R.layout.netease_mpay__login_progress_dialog);
        scanned = false;
        int size = activity.getResources().getDimensionPixelSize(R.dimen.netease_mpay__img_qr_code_size);
        new ImageLoadTask(activity, request.getGameId(), request.getUserType(), null, size, size / 5, new ResponseCallback<ImageLoadTask.ImageResult>() {
            @Override
            public void onSuccess(ImageLoadTask.ImageResult code) {
                showCode(code);
            }

            @Override
            public void onFailure(ApiError error, String message) {
                showError(message);
            }
        }).execute();
    }

    private void showCode(final ImageLoadTask.ImageResult code) {
        new QrCodeLoginPage(activity, code, new PageCallback() {
            @Override
            public void onBackClick() {
                cancel();
            }

            @Override
            public void onCloseClick() {
                cancel();
            }

            @Override
            public void onError(String message) {
            }
        }).show();

        ServerConfig config = new CommonConfigStore(activity).getCommonConfig();
        poller = new ResultPoller<ChannelInfo>(activity, code.imageInfo.queryInterval > 0 ? code.imageInfo.queryInterval : config.getPollingInterval()) {
            @Override
            public ApiTask createTask(ResponseCallback callback) {
                return new ApiTask<ChannelInfo>(activity, request.getGameId(), request.getUserType(), callback) {
                    @Override
                    protected Object requestData(TaskContext context) throws ServerException {
                        return new ApiClient<ChannelInfo>(activity, gameId, mode).send(new QrQueryRequest(code.imageInfo.uuid, gameId, null));
                    }
                };
            }

            @Override
            public void onTimeout() {
                showResult(QrCodeScanResultView.ScanResult.QR_CODE_EXPIRED);
            }

            @Override
            public boolean onResult(Object response) {
                ChannelInfo state = (ChannelInfo) response;
                if (state != null && 2 == state.status && state.detail != null) {
                    login(state.detail.title);
                    return true;
                } else if (state != null && 1 == state.status && !scanned) {
                    scanned = true;
                    showResult(QrCodeScanResultView.ScanResult.LOGIN_QR_CODE_SCANNED);
                }
                return false;
            }
        };
        poller.setTimeout(config.getPollingTimeout());
        poller.start();
    }

    /** The scanned and expired states offer a fresh code (scan again, refresh). */
    private void showResult(QrCodeScanResultView.ScanResult result) {
        QrCodeScanResultView view = new QrCodeScanResultView(activity, new QrCodeScanResultView.QrCodeScanCallback() {
            @Override
            public void onClose() {
                poller.stop();
                loadCode();
            }

            @Override
            public boolean isAutoDismiss() {
                return false;
            }

            @Override
            public void onBackClick() {
                cancel();
            }

            @Override
            public void onCloseClick() {
                cancel();
            }

            @Override
            public void onError(String message) {
            }
        });
        view.show();
        view.showResult(result);
    }

    private void login(String code) {
        new TicketLoginTask(activity, request.getGameId(), request.getUserType(), code, new BaseLoginTask.AuthCallback() {
            @Override
            public void onSuccess(String deviceId, UserInfoResponse response) {
                ((AuthCallbackRequest) request).showResult(activity, new UserInfoResult(deviceId, response));
            }

            @Override
            public void onFailure(ResponseCallback.ApiError error, String message) {
                showError(message);
            }
        }).execute();
    }

    private void showError(String message) {
        new AlertDialogs(activity).showMessageOrCallback(message, activity.getString(R.string.netease_mpay__ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancel();
            }
        });
    }

    private void cancel() {
        if (poller != null) {
            poller.stop();
        }
        ((AuthCallbackRequest) request).showResult(activity, new AuthCancelResult());
    }

    @Override
    protected AuthCallbackRequest parseIntent(Intent intent) {
        return new AuthCallbackRequest(intent);
    }

    @Override
    public boolean interceptBackPress() {
        cancel();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (poller != null) {
            poller.stop();
        }
    }
}
