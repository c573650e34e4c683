/*
 * Asks the user to re-enter a password and exchanges it for a fresh token. showPasswordVerify
 * opens a password dialog; an empty entry only shows an error, while a filled one starts a task
 * with verify type 1. The task sends the refresh request with the session token, stores a
 * non-empty returned token on the saved account found by uid, and returns it. On success the
 * dialog closes and the caller receives the token string; server errors stay inside the dialog so
 * the user can retry, and cancelling reports onCancel.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.R;
import com.netease.mpay.login.model.AccountInfo3;
import com.netease.mpay.f.storage.CommonConfigStore;
import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.RefreshTokenRequest;
import com.netease.mpay.server.response.Token;
import com.netease.mpay.widget.PasswordDialog;

public class PasswordVerifyTask extends ApiTask<Token> {
    public interface PasswordVerifyCallback {
        void onSuccess(String token);

        void onCancel();
    }

    private String uid;
    private String username;
    private String password;
    /**
     * Passed through to the refresh request unchanged; the dialog path always uses 1.
     */
    int verifyType;

    public PasswordVerifyTask(Activity activity, String gameId, String sessionKey, String uid, String username, String password, int verifyType, ResponseCallback callback) {
        super(activity, gameId, sessionKey, callback);
        this.uid = uid;
        this.username = username;
        this.password = password;
        this.verifyType = verifyType;
        enableProgress();
    }

    public static void showPasswordVerify(final Activity activity, final String gameId, final String sessionKey, String title, final String uid, final String username,
                                          final PasswordVerifyCallback callback) {
        final PasswordDialog dialog = new PasswordDialog(activity);
        // The hint text shown in the dialog comes from the stored common config.
        dialog.setup(title, new CommonConfigStore(activity).getCommonConfig().passwordTip,
                new PasswordDialog.Listener() {
                    private void showError(String errMsg) {
                        dialog.showError(errMsg);
                    }

                    @Override
                    public void onConfirm(String password) {
                        if (TextUtils.isEmpty(password)) {
                            dialog.showErrorResource(R.string.netease_mpay__input_password_to_verify_urs);
                        } else {
                            new PasswordVerifyTask(activity, gameId, sessionKey, uid, username, password, 1, new ResponseCallback<Token>() {
                                @Override
                                public void onError(ApiError error, String errMsg) {
                                    // The dialog stays open on failure, showing the server message
                                    // so another password can be tried.
                                    showError(errMsg);
                                }

                                @Override
                                public void onSuccess(Token info) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    // A null token still closes the dialog but calls neither
                                    // onSuccess nor onCancel.
                                    if (info != null) {
                                        callback.onSuccess(info.value);
                                    }
                                }
                            }).start();
                        }
                    }

                    @Override
                    public void onCancel() {
                        callback.onCancel();
                    }
                });
    }

    @Override
    protected Token requestData(TaskContext context) throws ServerException {
        Token token = new ApiClient<Token>(activity, gameId, mode).send(new RefreshTokenRequest(context.session().token, username, password, verifyType));

        AccountInfo3 sessionAccount = context.base.accounts().find(uid);
        if (token != null && !TextUtils.isEmpty(token.value)) {
            sessionAccount.token = token.value;
            AccountInfo3 currentAccount = context.currentAccount();
            // The third argument is true only when the saved account is also the context's current
            // account, matched by id.
            context.base.accounts().save(sessionAccount, mode, currentAccount != null && TextUtils.equals(currentAccount.id, sessionAccount.id));
        }

        return token;
    }
}
