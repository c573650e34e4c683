/*
 * Queries the verified account's balance or real-name status and writes the result back into the
 * stored account list. AccountVerifyTask calls execute, which calls fetchStatus; the StatusType
 * sets both the request variant and the run mode. onResult replaces the base callback with a
 * delegate that forwards to the optional StatusCallback.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.login2.base.TaskResult;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.BalanceRequest;
import com.netease.mpay.server.response.BalanceResponse;
import com.netease.mpay.login.model.AccountInfo3;

public class UserStatusTask extends AccountVerifyTask {

    /**
     * Receives the outcome in place of the ResponseCallback, which this task passes to the base as
     * null.
     */
    public interface StatusCallback{
        void onSuccess(BalanceResponse response);
        void onError(ResponseCallback.ApiError error, String message);
    }

    /**
     * The two REALNAME values send the same request and differ only in the run mode the
     * constructor chooses.
     */
    public enum StatusType{
        USER_BALANCE,
        CONFIRM_REALNAME_STATUS,
        REALNAME_STATUS_IN_BACKGROUND,
        REALNAME_STATUS_IN_FOREGROUND
    }

    private StatusCallback callback;
    private StatusType statusType;

    public UserStatusTask(Activity activity, String runId, String apiName, StatusType statusType, StatusCallback callback) {
        super(activity, runId, apiName, null);

        this.statusType = statusType;
        this.callback = callback;

        // With a callback, the run mode follows statusType; without one, the task runs in the
        // background. Error toasts are disabled on every path, since all four enum values are
        // handled. statusType must be non-null when a callback is given, because switching on a
        // null enum throws NullPointerException.
        if(this.callback != null){
            switch (this.statusType){
                case CONFIRM_REALNAME_STATUS:
                case REALNAME_STATUS_IN_FOREGROUND:
                    runInForeground();
                    disableErrorToast();
                    break;
                case USER_BALANCE:
                case REALNAME_STATUS_IN_BACKGROUND:
                    runInBackground();
                    disableErrorToast();
                    break;
            }
        } else {
            runInBackground();
            disableErrorToast();
        }

    }

    @Override
    protected Object execute(TaskContext context) throws ServerException {
        return fetchStatus(context);
    }

    @Override
    protected void onResult(TaskResult taskResult, ResponseCallback callback) {
        // The callback argument from the base is ignored, and results go through this delegate,
        // which drops them when no StatusCallback was given.
        ResponseCallback delegate = new ResponseCallback<BalanceResponse>() {
            @Override
            public void onError(ApiError error, String message) {
                if (UserStatusTask.this.callback != null) {
                    UserStatusTask.this.callback.onError(error, message);
                }
            }

            @Override
            public void onSuccess(BalanceResponse data) {
                if (UserStatusTask.this.callback != null) {
                    UserStatusTask.this.callback.onSuccess(data);
                }
            }
        };

        super.onResult(taskResult, delegate);
    }

    protected BalanceResponse fetchStatus(ApiTask<BalanceResponse>.TaskContext context) throws ServerException {
        BalanceRequest.BalanceType type = null;

        // Maps each StatusType to a request variant; for example REALNAME_STATUS_IN_FOREGROUND and
        // REALNAME_STATUS_IN_BACKGROUND both give BalanceTypeRealname.
        switch (this.statusType) {
            case CONFIRM_REALNAME_STATUS:
                type = new BalanceRequest.BalanceTypeConfirm();
                break;
            case USER_BALANCE:
                type = new BalanceRequest.BalanceTypeUser();
                break;
            case REALNAME_STATUS_IN_BACKGROUND:
            case REALNAME_STATUS_IN_FOREGROUND:
                type = new BalanceRequest.BalanceTypeRealname();
                break;
        }

        BalanceResponse response = (BalanceResponse) new ApiClient<>(activity, gameId, mode).send(new BalanceRequest(gameId, context.requireDevice().id, account.uid, account.token, type));

        // The stored copy is found by the account's uid. Balance and realname status are always
        // overwritten, but statusText and statusExtra are replaced only when the response carries
        // them, so a missing field keeps the earlier value. Nothing is saved when no stored
        // account matches.
        AccountInfo3 accountInfo = context.base.accounts().find(account.uid);
        if(accountInfo != null){
            accountInfo.balance = response.balance;
            accountInfo.realnameStatus = response.realnameStatus;
            if(response.statusText != null){
                accountInfo.statusText = response.statusText;
            }
            if(response.statusExtra != null){
                accountInfo.statusExtra = response.statusExtra;
            }

            // The save happens inside the request run, before the response reaches onResult and
            // the StatusCallback.
            context.base.accounts().save(accountInfo, mode, true);
        }

        return response;
    }
}
