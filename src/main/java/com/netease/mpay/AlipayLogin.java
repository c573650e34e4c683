/*
 * Takes one prepaid order through the Alipay SDK. onCreate sets the title and starts an AuthTask
 * whose callbacks are this class. onSuccess passes the token value to PayTask.payV2 inside a
 * runnable run by TaskExecutor. The runnable posts the resultStatus to the static payHandler,
 * which picks one of FlowController's panels. Failures, back press and isImmersive also end on a
 * panel. The request field must hold a PrepayOrderRequest, which parseIntent supplies through
 * createSession.
 */
package com.netease.mpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.alipay.sdk.app.PayTask;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.PrepayOrderRequest;
import com.netease.mpay.login2.AuthTask;
import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.response.Token;
import com.netease.mpay.widget.AlertDialogs;
import com.netease.mpay.widget.TaskExecutor;

import java.util.Map;

public class AlipayLogin extends BaseActivityPresenter implements ResponseCallback<Token> {

    /**
     * Static, so the worker thread reads the current handler; onDestroy clears it, and the result is
     * then dropped.
     */
    private static Handler payHandler;

    /**
     * Assigned in onCreate; both API callbacks, the pay handler and the back hooks call it to show
     * the final panel.
     */
    private FlowController navigator;

    public AlipayLogin(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Only sets the screen title to the order's channel name; the payment itself starts in
     * onCreate.
     */
    private void startPay() {
        super.setTitle(((PrepayOrderRequest) request).getPrepayChannelName());
    }

    /**
     * The mask argument is FLAG_FULLSCREEN alone, so setFlags changes only that bit and clears it;
     * the FORCE_NOT_FULLSCREEN bit lies outside the mask.
     */
    private void setSecureWindow() {
        final Window window = activity.getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    protected PrepayOrderRequest createSession(Intent intent) {
        return new PrepayOrderRequest(intent);
    }

    /**
     * Each call builds a new AuthTask from the order's game id, user type, login token and prepay
     * order id, with this as callback, so the retry dialog gets a fresh task each time.
     */
    protected ApiTask<Token> createPayTask() {
        return new AuthTask(activity, ((PrepayOrderRequest) request).getGameId(), ((PrepayOrderRequest) request).getUserType(), ((PrepayOrderRequest) request).login.token, ((PrepayOrderRequest) request).getPrepayOrderId(), this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigator = new FlowController(activity);
        startPay();
        // navigator is assigned before the task is built and run, since onFailure and onSuccess
        // both reach it.
        ApiTask<Token> apiTask = createPayTask();
        apiTask.execute();
    }

    @Override
    public void onFailure(ApiError error, String message) {
        // An expired login leads to the fourth panel after OK, a retryable error offers a fresh
        // task or the third panel, and any other error shows its message and then the third panel.
        if (error.isLoginExpired()) {
            new AlertDialogs(activity).showMessageOrCallback(activity.getString(R.string.netease_mpay__err_login_expired_and_login_again),
                    activity.getString(R.string.netease_mpay__ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    navigator.showFourthPanel();
                }
            });
        } else if (ApiError.ERR_RETRY == error) {
            new AlertDialogs(activity).showDialog(message, activity.getString(R.string.netease_mpay__retry),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            createPayTask().execute();
                        }
                    }, activity.getString(R.string.netease_mpay__cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            navigator.showThirdPanel();
                        }
                    }, false);
        } else {
            new AlertDialogs(activity).showMessageOrCallback(message, activity.getString(R.string.netease_mpay__ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    navigator.showThirdPanel();
                }
            });
        }
    }

    @Override
    public void onSuccess(final Token result) {
        setSecureWindow();
        // Each successful token replaces the shared handler; only a message with what 101 and a
        // non-null obj yields a status, and anything else leaves it null.
        payHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String resultStatus = null;
                if (msg != null && 101 == msg.what && msg.obj != null) {
                    resultStatus = (String) msg.obj;
                }
                // Example: "9000" shows the first panel, "4000" or "6001" the second, and null or
                // any other string, such as "8000", the third.
                if (TextUtils.equals(resultStatus, "9000")) {
                    navigator.showFirstPanel();
                } else if (TextUtils.equals(resultStatus, "4000") || TextUtils.equals(resultStatus, "6001")) {
                    navigator.showSecondPanel();
                } else {
                    navigator.showThirdPanel();
                }
            }

        };
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // Runs off the calling thread inside the runnable; if the returned map is null,
                // resultStatus stays null and the handler picks the third panel.
                Map<String, String> result2 = alipay.payV2(result.value, true);
                String resultStatus = null;
                if (result2 != null) {
                    resultStatus = result2.get("resultStatus");
                }
                // Uses the same code 101 that the handler checks before it reads obj.
                Message msg = new Message();
                msg.what = 101;
                msg.obj = resultStatus;
                // A null handler means onDestroy has run since the pay started, so the result is
                // discarded.
                if (payHandler != null) {
                    payHandler.sendMessage(msg);
                }
            }
        };
        // TaskExecutor runs the runnable for this activity, so onSuccess returns before payV2
        // does.
        TaskExecutor.getInstance().execute(activity, payRunnable);
    }

    @Override
    protected BaseRequest2 parseIntent(Intent intent) {
        return createSession(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        payHandler = null;
    }

    @Override
    public boolean interceptBackPress() {
        // Back press is consumed by returning true and ends on the same third panel as the retry
        // dialog's cancel.
        navigator.showThirdPanel();
        return true;
    }

    @Override
    public boolean isImmersive() {
        navigator.showThirdPanel();
        return true;
    }
}
