/*
 * Prompts a logged-in user to complete real-name verification and reports the outcome through
 * RealnamePromptCallback. showRealnameDialog resolves a phone and an account name from the login
 * result, filling any gaps from the local account store. If the result has a nickname, it shows a
 * confirm/cancel dialog titled with that nickname; otherwise it starts verification directly.
 * startRealnameVerify runs RealnameFlowTask, whose callback closes the dialog on success. The
 * realnameDialog field is shared by the dialog buttons and that callback, and is cleared whenever
 * the dialog is dismissed.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.netease.mpay.MpayApi;
import com.netease.mpay.R;
import com.netease.mpay.SetRealnameCallback;
import com.netease.mpay.data.AccountSession;
import com.netease.mpay.login.model.AccountInfo3;
import com.netease.mpay.server.response.UserInfoResponse;
import com.netease.mpay.widget.AlertDialogs;

public class RealnameDialogHelper {
    private Activity activity;
    private String userId;
    private String accountName;
    private RealnamePromptCallback callback;
    private UserInfoResponse loginResult;
    private Dialog realnameDialog;
    private AccountSession accountStore;

    /**
     * userId and accountName take the gameId and productName arguments, and the account store is
     * scoped to the gameId.
     */
    public RealnameDialogHelper(Activity activity, String gameId, String productName, UserInfoResponse loginResult, RealnamePromptCallback callback) {
        this.activity = activity;
        userId = gameId;
        accountName = productName;
        this.callback = callback;
        this.loginResult = loginResult;
        accountStore = new AccountSession(activity, gameId);
    }

    private void startRealnameVerify(String phone, String accountName) {
        // this.accountName, the product name, goes to the task, while the accountName parameter is
        // the value resolved in showRealnameDialog.
        new RealnameFlowTask(activity, userId, this.accountName,
                new RealnameVerifyAction(phone, accountName, 1, null,
                        new SetRealnameCallback() {
                            @Override
                            public void onFinish(int status) {
                                // A set status dismisses the dialog and reports success. Any other
                                // status leaves the prompt up for another try or its cancel; with
                                // no prompt shown it reports cancel.
                                if(MpayApi.RealnameStatus.isSet(status)) {
                                    if (realnameDialog != null && realnameDialog.isShowing()) {
                                        realnameDialog.dismiss();
                                        realnameDialog = null;
                                    }
                                    callback.onSuccess();
                                } else if (realnameDialog == null) {
                                    callback.onCancel();
                                }
                            }
                        }
                )).launch();
    }
    
    public void showRealnameDialog() {

        String phone = loginResult.mobile;
        String accountName = loginResult.accountName;
        AccountInfo3 account = null;
        // When the login result has no mobile, the last account stored under this.accountName
        // supplies its uid as the phone. If no such account exists, phone stays null.
        if (TextUtils.isEmpty(phone)) {
            account = accountStore.accountStore().findLastAccount(this.accountName);
            phone = account != null ? account.uid : null;
        }

        // An account name is looked up only when it is missing and a phone is known. The account
        // found above is reused; otherwise one is found by phone, and its token becomes the
        // account name.
        if (TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(phone)) {
            if (account == null) {
                account = accountStore.accountStore().find(phone);
            }
            accountName = account != null ? account.token : null;
        }

        // A nickname means the prompt is shown first. The values are copied into finals so the
        // click listeners can capture them.
        if (!TextUtils.isEmpty(loginResult.nickname)) {
            final String finalPhone = phone;
            final String finalAccount = accountName;
            realnameDialog = new AlertDialogs(activity, false).showDialog(
                    loginResult.nickname,
                    activity.getString(R.string.netease_mpay__register_realname),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startRealnameVerify(finalPhone, finalAccount);
                        }
                    },
                    activity.getString(R.string.netease_mpay__cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The isShowing check makes cancel act only once: after dismiss the
                            // field is null, so a repeated click does nothing.
                            if (realnameDialog != null && realnameDialog.isShowing()) {
                                AccountInfo3 accountInfo = accountStore.accountStore().find(finalPhone);
                                // Only an account found by phone that is both unverified and
                                // removable is logged out under this.accountName before the prompt
                                // closes.
                                if (accountInfo != null && !accountInfo.realnameVerified && accountInfo.removable) {
                                    accountStore.accountStore().logout(accountInfo.uid, RealnameDialogHelper.this.accountName);
                                }

                                realnameDialog.dismiss();
                                realnameDialog = null;
                                callback.onCancel();
                            }
                        }
                    },
                    false);
        } else {
            // Without a nickname no dialog exists, so a verify result that is not set falls to the
            // null check in onFinish and reports onCancel.
            startRealnameVerify(phone, accountName);
        }
    }

    /**
     * Receives the prompt outcome: onSuccess when verification reports a set status, and onCancel
     * when the user cancels or when verification without a prompt ends unset.
     */
    public interface RealnamePromptCallback {
        void onSuccess();

        void onCancel();
    }
}
