/*
 * Shows an account and password login view built from the launch request, checks the typed input
 * locally and runs a password login task. initView reads the game id, the hide-register flag, the
 * preferred account and the reason from the request, and loads the stored account info. It then
 * shows a new view whose listener routes the login, register, forgot-password, back and close
 * actions. A failed login reports the error and then tells the view the attempt ended, while a
 * successful one passes a UserInfoResult back through the request.
 */
package com.netease.mpay;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.mpay.intent.AccountSwitchRequest;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.UserInfoResult;
import com.netease.mpay.data.AccountSession;
import com.netease.mpay.login.model.AccountInfo;
import com.netease.mpay.login2.BaseLoginTask;
import com.netease.mpay.login2.AccountPasswordLoginTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.response.LoginChannelList;
import com.netease.mpay.server.response.UserInfoResponse;
import com.netease.mpay.view.login.UrsLoginView;
import com.netease.mpay.widget.AppInfo;
import com.netease.mpay.widget.StatReporter;

/**
 * Password login screen for one game's account switch. The request built from the launch intent is
 * always treated as an AccountSwitchRequest, so every cast of request assumes createRequest was
 * not overridden to return another type.
 */
public class LoginActivity extends AccountActionHandler {

    /**
     * Orientation seen by the last initView, which onConfigurationChanged compares against to
     * decide on a rebuild.
     */
    private boolean landscape = false;
    private Resources resources;
    private AccountSession loginContext;
    /**
     * Set in initView; onRegister reads its statEnabled and uid, so register clicks depend on
     * initView having run.
     */
    private AccountInfo loginConfig;

    public LoginActivity(FragmentActivity activity) {
        super(activity);
    }

    protected AccountSwitchRequest createParams(Intent intent) {
        return new AccountSwitchRequest(intent);
    }

    @Override
    protected BaseRequest2 createRequest(Intent intent) {
        // Routing through createParams gives the base class an AccountSwitchRequest, which every
        // cast of request below relies on.
        return createParams(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation is read from the activity's resources, not from newConfig. Example:
        // landscape is false and the new orientation is landscape, so the two differ and the view
        // is rebuilt; a change that stays in portrait leaves the view alone.
        int orientation = activity.getResources().getConfiguration().orientation;
        if (landscape != (orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            initView();
        }
    }

    private void initView() {
        // Recorded before the view is built so the next configuration change compares against this
        // state.
        landscape = (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        resources = activity.getResources();

        loginContext = new AccountSession(activity, ((AccountSwitchRequest) request).getGameId());
        loginConfig = loginContext.getAccountStore().getAccountInfo();

        // Register shows unless the request sets hideRegister, and the title is channel 1 of the
        // game's cached channel list.
        UrsLoginView.UrsLoginParams initModel = new UrsLoginView.UrsLoginParams(!((AccountSwitchRequest) request).hideRegister, LoginChannelList.fromCache(activity, ((AccountSwitchRequest) request).getGameId()).findChannel(1).getTitle(activity));
        initModel.setEmail(((AccountSwitchRequest) request).preferAccount);
        // The password field is seeded from the request's reason value.
        initModel.setPassword(((AccountSwitchRequest) request).reason);

        UrsLoginView view = new UrsLoginView(activity, initModel, viewListener);
        view.show();
    }

    private UrsLoginView.UrsLoginListener viewListener = new UrsLoginView.UrsLoginListener() {

        @Override
        public void onLogin(String account, String password, com.netease.mpay.view.login2.UrsLoginView.PasswordCallback callback) {
            login(account, password, callback);
        }

        @Override
        public void onRegister() {
            // Register clicks are reported only when the stored account info enables stats, along
            // with its uid and the app version.
            if (loginConfig.statEnabled) {
                StatReporter.getInstance(activity, GlobalConfig.appKey).report(activity, loginConfig.uid, AppInfo.getAppVersion(activity), "email", "click", "");
            }
            openRegistration();
        }

        @Override
        public void onForgetPassword() {
            // Forgot-password opens the appeal page with argument 1 through switchMode.
            switchMode();
        }

        @Override
        public void onError(String message) {
            toast(message);
        }

        @Override
        public void onBackClick() {
            goBack();
        }

        @Override
        public void onCloseClick() {
            showLoginPage();
        }
    };

    /**
     * Checks run in order: empty account, account format, empty password. The first that fails
     * toasts its message and returns without starting a task or calling the callback.
     */
    private void login(String account, String password, final com.netease.mpay.view.login2.UrsLoginView.PasswordCallback callback) {
        if (TextUtils.isEmpty(account)) {
            this.toast(resources.getString(R.string.netease_mpay__login_err_no_input_account));
        } else if (!StringUtils.isValidAccount(account)) {
            this.toast(StringUtils.formatTemplate(this.activity, ((AccountSwitchRequest) request).getGameId(), R.string.netease_mpay__login_err_format_template, 1));
        } else if (TextUtils.isEmpty(password)) {
            this.toast(resources.getString(R.string.netease_mpay__login_input_login_password));
        } else {

            AccountPasswordLoginTask task = new AccountPasswordLoginTask(activity, ((AccountSwitchRequest) request).getGameId(), ((AccountSwitchRequest) request).getUserType(), ((AccountSwitchRequest) request).toLoginOptions(), account, password,  new BaseLoginTask.AuthCallback() {
                @Override
                public void onFailure(ResponseCallback.ApiError error, String message) {
                    LoginActivity.this.showRequestError(error, message, null);
                    // Only the failure path calls onComplete; success hands the result to the
                    // request instead.
                    callback.onComplete();
                }

                @Override
                public void onSuccess(String unisdk, UserInfoResponse data) {
                    ((AccountSwitchRequest) request).showResult(LoginActivity.this.activity, new UserInfoResult(unisdk, data));
                }
            });
            task.start();
        }
    }

    /**
     * The registration page receives this screen's request.
     */
    private void openRegistration() {
        // 8 is the request code handed to the registration page
        ActivityNavigator.start(activity, ActivityNavigator.Target.RegistrationActivity, ((AccountSwitchRequest) request), null, 8);
    }

    private void switchMode() {
        super.openAppealPage(1);
    }

}
