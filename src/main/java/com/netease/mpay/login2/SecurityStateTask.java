/*
 * Queries an account's security state through the BindInfoTask base and handles the answer in
 * SecurityStateCallback. A verified result calls onSecurityPassed, and an unverified one opens the
 * set-password flow through AuthManager for the given account record. A logout error shows a
 * message whose button calls onSecurityFailed. Any other error offers a retry, which rebuilds the
 * task with the same arguments, or a retry-later button that does nothing.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.content.DialogInterface;

import com.netease.mpay.AuthManager;
import com.netease.mpay.MpayConfig;
import com.netease.mpay.R;
import com.netease.mpay.StringUtils;
import com.netease.mpay.intent.AuthCallbackRequest;
import com.netease.mpay.intent.SmsLoginRequest;
import com.netease.mpay.intent.TokenSetPassRequest;
import com.netease.mpay.intent.BaseRequest2.BaseParams;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.login2.base.ResponseCallback.ApiError;
import com.netease.mpay.server.response.ExtendedVerifyFlags;
import com.netease.mpay.login.model.AccountInfo3;
import com.netease.mpay.widget.AlertDialogs;

public class SecurityStateTask extends BindInfoTask {

    public SecurityStateTask(Activity activity, MpayConfig config, String account, String credential,
        SecurityStateListener listener, AccountInfo3 accountInfo, Integer requestTag) {
        super(
            activity, account, credential, accountInfo,
            new SecurityStateCallback(activity, config, account, credential, listener, accountInfo, requestTag)
        );
        // The query starts inside the constructor, after the callback is wired in.
        super.start();
    }

    /**
     * Keeps every constructor argument so that a retry can rebuild the whole task; each callback
     * creates its own AlertDialogs for its dialogs.
     */
    private static class SecurityStateCallback implements ResponseCallback<ExtendedVerifyFlags> {

        Activity activity;
        String account;
        MpayConfig config;
        String credential;
        SecurityStateListener listener;
        Integer requestTag;
        AccountInfo3 accountInfo;
        AlertDialogs dialogHelper;

        public SecurityStateCallback(Activity activity, MpayConfig config, String account, String credential,
            SecurityStateListener listener, AccountInfo3 accountInfo, Integer requestTag) {
            this.activity = activity;
            this.account = account;
            this.config = config;
            this.credential = credential;
            this.listener = listener;
            this.accountInfo = accountInfo;
            this.requestTag = requestTag;

            this.dialogHelper = new AlertDialogs(activity);
        }

        @Override
        public void onFailure(ApiError error, String detail) {
            if (ApiError.ERR_LOGOUT == error) {
                this.dialogHelper.showMessageWithListener(detail,
                    this.activity.getString(R.string.netease_mpay__login_again),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onSecurityFailed();
                        }
                    });
            } else {
                this.dialogHelper.showDialog(
                    StringUtils.getGameString(activity, account, R.string.netease_mpay__login_mobile_get_security_state_failed_template),
                    this.activity.getString(R.string.netease_mpay__retry),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A fresh task and callback are built with the same arguments, so the
                            // same dialog can show again if the retry also fails.
                            new SecurityStateTask(activity, config, account, credential, listener, accountInfo, requestTag).execute();
                        }
                    },
                    activity.getString(R.string.netease_mpay__retry_later),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            return; // no-op
                        }
                    },
                    false);
            }
        }

        @Override
        public void onSuccess(ExtendedVerifyFlags response) {
            // An unverified result needs a non-null accountInfo, because its key, display name and
            // name fill the set-password request. The AuthManager call gets null as its third
            // argument and the original request tag.
            if (response.isVerified()) {
                listener.onSecurityPassed();
            } else {
                AuthManager.getInstance().setPassword(activity,
                    new TokenSetPassRequest(
                        new AuthCallbackRequest(
                            new BaseParams(account, credential, config),
                            null,
                            accountInfo.accountKey,
                            false
                        ),
                        accountInfo.accountKey,
                        accountInfo.displayName,
                        accountInfo.accountName,
                        true,
                            SmsLoginRequest.LoginSource.PREPAY
                    ),
                    null, requestTag);
            }
        }
    }

    /**
     * Within this code, onSecurityFailed fires only from the logout-error dialog button and
     * onSecurityPassed only on a verified result.
     */
    public interface SecurityStateListener {
        void onSecurityPassed();
        void onSecurityFailed();
    }
}
