/*
 * Shows a native real-name dialog for the current account and reports an integer status to the
 * request callback. onCreate loads the account and the cached login-channel data, then builds the
 * dialog. The dialog's callbacks submit either an update task or an identity-verification task
 * using the account's user id and token. A successful result is saved before finishing. The dialog
 * is rebuilt when the orientation flips, and back presses and the close and back buttons all end
 * through finishWithResult.
 */
package com.netease.mpay;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.SetRealnameRequest;
import com.netease.mpay.data.AccountSession;
import com.netease.mpay.f.storage.CommonConfigStore;
import com.netease.mpay.login.model.AccountInfo3;
import com.netease.mpay.login2.IdentityVerifyTask;
import com.netease.mpay.login2.RealnameUpdateTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.response.AccountInfo;
import com.netease.mpay.server.response.LoginChannelList;
import com.netease.mpay.server.response.StatusResponse;
import com.netease.mpay.view.login.RealNameView;

import java.util.ArrayList;

public class SetRealnameNativeActivity extends BaseActivityPresenter<SetRealnameRequest> {

    private boolean landscape = false;

    private RealNameView dialog;
    private AccountSession accountManager;
    private LoginChannelList serverInfo;

    /**
     * The stored current account, or null. The submit callbacks and the status mapping both handle
     * null.
     */
    private AccountInfo3 verified;

    public SetRealnameNativeActivity(FragmentActivity _activity) {
        super(_activity);
    }

    protected SetRealnameRequest parseRequest(Intent intent) {
        return new SetRealnameRequest(intent);
    }

    @Override
    protected BaseRequest2 parseBaseIntent(Intent intent) {
        return parseRequest(intent);
    }

    /**
     * The first flag is stored as realnameSet and the second as identityVerified. The whole
     * account is then written back with its current selected flag.
     */
    private void saveRecord(boolean idVerified, boolean certVerified) {
        verified.identityVerified = certVerified;
        verified.realnameSet = idVerified;
        accountManager.getAccountStore().saveAccount(verified, request.getUserType(), verified.selected);
    }

    private void finishWithResult() {
        // The activity finishes before the callback runs. Status is 999 with no account, 2 once
        // realnameSet is true, otherwise 1; for example, closing the dialog on an account whose
        // realnameSet is false reports 1.
        activity.finish();

        if (request.callback != null) {
            int status = verified == null ? 999
                    : verified.realnameSet ? 2
                    : 1;
            request.callback.onFinish(status);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        accountManager = new AccountSession(activity, request.getGameId());
        verified = accountManager.getAccountStore().getCurrent(request.getUserType());
        // Must be loaded before showDialog, which looks up channel 7 in this cached list.
        serverInfo = LoginChannelList.fromCache(activity, request.getGameId());

        showDialog();
    }

    @Override
    public void onNewIntent() {
        super.onNewIntent();
        Logger.log("SetRealnameNativeActivity onNewIntent");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("SetRealnameNativeActivity onResume");
    }

    /**
     * When the window gains focus, asks the first content child to lay out again; any failure,
     * such as a missing child, is ignored.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            try {
                FrameLayout rootView = (FrameLayout) ((ViewGroup) activity.getWindow().getDecorView()).findViewById(android.R.id.content);
                rootView.getChildAt(0).requestLayout();
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public boolean interceptBackPress() {
        finishWithResult();
        return true;
    }

    /**
     * Returns early once isActivityDestroyed() reports true; otherwise it records the current
     * orientation so onConfigurationChanged can redraw only when it actually flips.
     */
    private void showDialog() {
        if (isActivityDestroyed()) {
            return;
        }
        // Channel 7's bind list is passed to the view only when it is flagged and present;
        // otherwise the view gets null.
        AccountInfo accountInfo = serverInfo.getAccountInfo(7);
        landscape = Configuration.ORIENTATION_LANDSCAPE == activity.getResources().getConfiguration().orientation;
        ArrayList bindLists = null;
        if (accountInfo.hasBindList && accountInfo.bindInfo != null) {
            bindLists = accountInfo.bindInfo.accounts;
        }
        // allowSkip comes from the common config store, while force and message come from the
        // request.
        dialog = new RealNameView(activity, new RealNameView.RealNameParams(request.force, request.message, new CommonConfigStore(activity).getCommonConfig().allowSkip, bindLists), new RealNameView.RealNameViewCallback() {
            @Override
            public void onError(String message) {
            }

            @Override
            public void onBackClick() {
                finishWithResult();
            }

            @Override
            public void onCloseClick() {
                finishWithResult();
            }

            @Override
            public void onUpdateError(ResponseCallback.ApiError error, String message) {
                // Update failures only show an alert and do not finish the activity.
                getToastWidget().showAlert(message);
            }

            @Override
            public void onUpdateDone(boolean idCertVerified, boolean certVerified) {
                // Saving first lets finishWithResult compute its status from the new realnameSet.
                saveRecord(idCertVerified, certVerified);
                finishWithResult();
            }

            @Override
            public void submitUpdate(String realName, String identityCode, String phoneNum, ResponseCallback<StatusResponse> callback) {
                // Without a stored account there is no token to send, so the flow ends with status
                // 999.
                if (verified == null) {
                    finishWithResult();
                    return;
                }
                // The task takes the phone number before the identity code, the reverse of this
                // callback's parameter order.
                new RealnameUpdateTask(activity, request.getGameId(), request.getUserType(), verified.userId, verified.token, realName, phoneNum, identityCode, callback).execute();
            }

            @Override
            public void submitRealname(String realName, String identityCode, String phoneNumber, IdentityVerifyTask.IdentityVerifyCallback callback) {
                if (verified == null) {
                    finishWithResult();
                    return;
                }
                // Uses the same account guard and argument order as submitUpdate, but runs the
                // identity-verification task.
                new IdentityVerifyTask(activity, request.getGameId(), request.getUserType(), verified.userId, verified.token, realName, phoneNumber, identityCode, callback).execute();
            }
        });
        dialog.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (landscape != (Configuration.ORIENTATION_LANDSCAPE == activity.getResources().getConfiguration().orientation)) {
            showDialog();
        }
    }
}
