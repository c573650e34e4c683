/*
 * Drives a game's account login screen. onCreate checks the request and opens an AccountSession
 * for the game id. When switching accounts it logs out the current account, then loads cached
 * channel settings and the stored account list and shows a LoginPage. User actions reach
 * loginDialogListener, which starts login tasks or launches activities through AuthManager and
 * ActivityNavigator. Outcomes return through handleResult, which rebuilds the panel, opens
 * platform selection or ends through returnResult. returnResult reports a logout when the account
 * has changed since creation.
 */
package com.netease.mpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.netease.mpay.antiaddiction.AntiAddictionManager;
import com.netease.mpay.intent.ActionRequest;
import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.CloseResult;
import com.netease.mpay.intent.DefaultResult;
import com.netease.mpay.intent.MobileRegisterRequest;
import com.netease.mpay.intent.ReLoginResult;
import com.netease.mpay.intent.SmsLoginRequest;
import com.netease.mpay.intent.UserInfoResult;
import com.netease.mpay.data.AccountSession;
import com.netease.mpay.login.model.AccountInfo;
import com.netease.mpay.login.model.AccountInfo3;
import com.netease.mpay.login.model.ChallengeState;
import com.netease.mpay.login.model.LoginConfig;
import com.netease.mpay.login.model.LoginHelper;
import com.netease.mpay.data.util.ProtocolUtils;
import com.netease.mpay.login2.AccountCleanupTask;
import com.netease.mpay.login2.AccountTask;
import com.netease.mpay.login2.BaseLoginTask;
import com.netease.mpay.login2.ServiceRuleType;
import com.netease.mpay.login2.SignBindTask;
import com.netease.mpay.login2.AccountPasswordLoginTask;
import com.netease.mpay.login2.TokenTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ErrorCodes;
import com.netease.mpay.server.response.LoginChannel;
import com.netease.mpay.server.response.LoginChannelList;
import com.netease.mpay.server.response.SettingsResponse;
import com.netease.mpay.server.response.UserInfoResponse;
import com.netease.mpay.server.response.VerifyFlags;
import com.netease.mpay.view.login.LoginPage;
import com.netease.mpay.view.login2.UrsLoginView;
import com.netease.mpay.view.widget.MobileInputChecker;
import com.netease.mpay.widget.AppInfo;
import com.netease.mpay.widget.StatReporter;

public class LoginPresenter extends AccountActionHandler {

    /**
     * Orientation recorded at the last panel build; onConfigurationChanged compares against it so
     * the panel is rebuilt only when the orientation actually flips.
     */
    private boolean isLandscape = false;
    /**
     * Read once in onCreate; its statEnabled flag gates every StatReporter call in the listener,
     * and its accountId tags those reports.
     */
    private AccountInfo currentAccount;
    /**
     * Captured in onCreate after any switch-account logout, so it holds the post-logout current
     * account; isAccountChanged compares the live current account against it.
     */
    private AccountInfo3 selectedAccount;

    private AccountSession accountManager;
    /**
     * Stored account list: showLoginPanel and onUserRemoved use its accounts, and handleResult
     * skips the realname query for uids found in it.
     */
    private LoginConfig accountList;

    private LoginChannelList loginConfig;
    private LoginChannel.ChannelLayout loginStyle;
    /**
     * Replaced by a new LoginPage each time showLoginPanel runs.
     */
    private LoginPage loginDialog;


    public LoginPresenter(final FragmentActivity activity) {
        super(activity);
    }

    private void showLoginPanel() {
        // Skips building a dialog for an activity that is already closing.
        if(activity.isFinishing()) {
            return;
        }

        isLandscape = Configuration.ORIENTATION_LANDSCAPE == activity.getResources().getConfiguration().orientation;

        boolean autoLogin = false;
        // The saved ChallengeState code overrides the stored preference: 1 forces autoLogin on, 2
        // forces it off, and any other value falls back to the stored account info.
        // onPrivacyChanged writes 1 when checked and 2 when unchecked.
        switch (accountManager.getConfigStore().getChallengeState().errorCode) {
            case 1:
                autoLogin = true;
                break;
            case 2:
                autoLogin = false;
                break;
            default:
                autoLogin = accountManager.getAccountStore().getAccountInfo().autoLogin;
                break;
        }

        // Combines the cached layout, the bind lists of account info entries 7 and 14, the title
        // of channel 1 and the autoLogin flag.
        LoginPage.LoginParams params = new LoginPage.LoginParams(
                loginStyle,
                loginConfig.getAccountInfo(
                        7
                ).getBindList(),
                loginConfig.getAccountInfo(
                        14
                ).getBindList(),
                loginConfig.findChannel(
                        1
                ).getTitle(activity),
                autoLogin);

        // 扫码登录不需要显示账号列表
        if(ActionRequest.ActionType.SCAN_CODE_OTHER_LOGIN != ((ActionRequest) request).action) {
            // Every action except SCAN_CODE_OTHER_LOGIN attaches the current account and the
            // stored account list.
            params.withAccountInfo(accountManager.getAccountStore().getCurrent(((ActionRequest) request).getUserType()), accountList);
        }

        loginDialog = new LoginPage(
                activity,
                params,
                loginDialogListener
        );
        loginDialog.show();

        // 重登时直接进入登录流程
        if(ActionRequest.ActionType.DIRECT_RE_LOGIN == ((ActionRequest) request).action) {
            // Content stays hidden while the automatic login runs; handleResult makes it visible
            // again for ReLoginResult and for any other result that is not a user or default
            // result.
            setContentVisibility(View.INVISIBLE);
            AccountInfo3 accountInfo = null;
            // Prefers the stored account named by accountList.accountName. When that name is empty
            // or not found, accounts.get(0) is used, so the list must be non-empty on this path.
            if(!TextUtils.isEmpty(accountList.accountName)) {
                accountInfo = accountManager.getAccountStore().find(accountList.accountName);
            }

            handleAccountLogin(
                    null == accountInfo ?
                            accountList.accounts.get(0)
                            : accountInfo
                    ,null);
        }

    }

    /**
     * Overridable factory; parseIntent delegates to it, so a subclass can supply its own
     * ActionRequest.
     */
    protected ActionRequest createUserParams(final Intent intent) {
        return new ActionRequest(intent);
    }

    @Override
    protected BaseRequest2 parseIntent(final Intent intent) {
        return createUserParams(intent);
    }

    @Override
    public void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Other configuration changes keep the existing dialog; only a change between landscape
        // and non-landscape rebuilds it.
        if (isLandscape != (Configuration.ORIENTATION_LANDSCAPE == activity.getResources().getConfiguration().orientation)) {
            showLoginPanel();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an auth callback or a game id the screen closes at once, and none of the fields
        // below are set.
        if(((ActionRequest) request).authCallback == null || ((ActionRequest) request).getGameId() == null) {
            new CloseResult().finishActivity(activity);
            return;
        }

        accountManager = new AccountSession(activity, ((ActionRequest) this.request).getGameId());

        currentAccount = accountManager.getAccountStore().getAccountInfo();

        // The logout and the onLogout notification happen before selectedAccount is read, so a
        // switch starts with no current account for this user type.
        if(ActionRequest.ActionType.SWITCH_ACCOUNT == ((ActionRequest) request).action) {
            AccountInfo3 account = accountManager.getAccountStore().getCurrent(((ActionRequest) request).getUserType());
            if(account != null && !TextUtils.isEmpty(account.accountName)) {
                accountManager.getAccountStore().logout(account.accountName, ((ActionRequest) request).getUserType());
                if (((ActionRequest) request).authCallback != null) {
                    ((ActionRequest) request).authCallback.onLogout(account.accountName);
                }
            }
        }
        selectedAccount = accountManager.getAccountStore().getCurrent(((ActionRequest) request).getUserType());

        // loginConfig, loginStyle and accountList must all be set before showLoginPanel, which
        // reads each of them.
        loginConfig = LoginChannelList.fromCache(activity, ((ActionRequest) request).getGameId());
        loginStyle = loginConfig.buildLayout(activity);
        accountList = accountManager.getAccountStore().getLoginConfig();

        showLoginPanel();

        if (!TextUtils.isEmpty(((ActionRequest) request).reason)) {
            toast(((ActionRequest) request).reason);
        }
    }

    /**
     * Re-login results go straight to handleResult instead of the request-code based handling.
     */
    private AuthManager.ActivityResultCallback resultCallback = new AuthManager.ActivityResultCallback() {
        // Passed to the loginWithOptions calls. ReLoginResult is handled here directly, and every
        // other result goes through the request-code based onActivityResult.
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data, ActivityResult genericResult) {
            if(genericResult != null && genericResult instanceof ReLoginResult) {
                handleResult(genericResult);
            } else {
                LoginPresenter.this.onActivityResult(requestCode, resultCode, data, genericResult);
            }
        }
    };

    @Override
    protected void handleResult(final ActivityResult genericResult) {
        if (genericResult instanceof UserInfoResult) {
            UserInfoResult r = (UserInfoResult) genericResult;

            // The channel list is reloaded from the cache here, not taken from loginConfig. If
            // platform selection is enabled and supported, the check is not skipped, and the
            // result's platform is -1, the uid is logged out and platform selection opens instead
            // of returning.
            if (LoginChannelList.fromCache(activity, ((ActionRequest) request).getGameId()).platformSelectEnabled &&
                    AppInfo.isSupported() &&
                    !((ActionRequest) request).skipCheck &&
                    -1 == r.platform) {
                new AccountSession(activity, ((ActionRequest) request).getGameId()).getAccountStore().logout(r.uid, ((ActionRequest) request).getUserType());
                openPlatformSelect();
            } else {

                // The realname query runs only when anti-addiction is needed and realname is
                // unset, and only for a uid absent from the stored list. For example, a uid
                // matching a stored accountName skips the query.
                if(r.needAas && !r.realnameSet) {
                    boolean needCheckRealname = true;
                    if(accountList != null && accountList.accounts != null) {
                        for(final AccountInfo3 pAccount : accountList.accounts) {
                            if(TextUtils.equals(r.uid, pAccount.accountName)) {
                                needCheckRealname = false;
                                break;
                            }
                        }
                    }

                    if(needCheckRealname) {
                        AntiAddictionManager.getInstance().queryNeedRealname(r.uid, ErrorCodes.getErrorName(r.platform));
                    }
                }

                // Returned whether or not a realname query was started.
                returnResult(genericResult);
            }
        } else if (genericResult instanceof DefaultResult) {
            returnResult(genericResult);
        } else if(genericResult instanceof ReLoginResult) {
            // Only a reLogin flag rebuilds the panel, but every ReLoginResult restores visibility
            // and toasts its reason.
            if (((ReLoginResult) genericResult).reLogin) {
                showLoginPanel();
            }
            setContentVisibility(View.VISIBLE);

            toast(((ReLoginResult) genericResult).reason);
        }else {
            // Any other result leaves the screen open and only makes the content visible again.
            setContentVisibility(View.VISIBLE);
        }
    }

    private void loginWithAccount(@NonNull final AccountInfo3 account) {
        // On failure, AuthManager.handleError gets the first chance; its fallback decides between
        // a toast and another login attempt.
        BaseLoginTask.AuthCallback authCallback = new BaseLoginTask.AuthCallback() {
            @Override
            public void onFailure(ResponseCallback.ApiError error, final String message) {
                AuthManager.getInstance().handleError(activity, ((ActionRequest) request), error, account, null, 4, new AuthManager.FallbackCallback() {
                    @Override
                    public void onFallback() {
                        // The fallback refreshes the token from the store. It only toasts when
                        // there is no channel config, the channel is unsupported, or a non-empty
                        // stored token remains; otherwise it retries through handleAccountLogin
                        // with the failure message.
                        final AccountInfo3 current = accountManager.getAccountStore().find(account.accountName);
                        account.token = current != null ? current.token : null;

                        if(loginConfig == null || !loginConfig.hasChannel(activity, account.channel) || (current != null && !TextUtils.isEmpty(current.token))) {
                            toast(message);
                        } else {
                            handleAccountLogin(account, message);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(String uid, UserInfoResponse userInfo) {
                // The login response is handed to AuthManager, whose outcome comes back through
                // this presenter's onActivityResult.
                AuthManager.getInstance().handleLoginResponse(activity, ((ActionRequest) request), uid, userInfo, null, 4, new AuthManager.ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data, ActivityResult genericResult) {
                        LoginPresenter.this.onActivityResult(requestCode, resultCode, data, genericResult);
                    }
                });
            }
        };
        SignBindTask.BindCallback bindCallback = new SignBindTask.BindCallback() {
            @Override
            public void onBind() {
                // Starts account binding through AuthManager with the request's params.
                AuthManager.getInstance().bindAccount(activity, ((ActionRequest) request).getParams(), true, null, new ActivityNavigator.Options(true), 12);
            }
        };
        new SignBindTask(activity, ((ActionRequest) request).getGameId(), ((ActionRequest) request).getUserType(), account, true, authCallback, bindCallback).start();
    }

    /**
     * The branches are tried in order: a token gives a token login; an SMS account on a
     * mobile-capable channel toasts and reloads the dialog; a channel present in the config gives
     * a channel login with message as extra; anything else, including a null account, only toasts.
     */
    private void handleAccountLogin(final AccountInfo3 account, final String message) {
        if (account != null && account.token != null) {
            loginWithAccount(account);
        } else if ((account != null && LoginHelper.isLoginBySms(account)) && ProtocolUtils.supportsMobileLogin(account.channel)) {
            toast(activity.getString(R.string.netease_mpay__err_login_expired_and_login_by_mobile));
            loginDialog.onReload();
        } else if (account != null && loginConfig != null && loginConfig.hasChannel(activity, account.channel)) {
            // This branch is reached only when account.token is null, so the third ChannelOptions
            // argument is always false here.
            AuthManager.ChannelOptions options = new AuthManager.ChannelOptions(account.channel, false, !TextUtils.isEmpty(account.token)).applyResponse(account).setExtra(message);
            AuthManager.getInstance().loginWithOptions(activity, ((ActionRequest) request), options, 6, resultCallback);
        } else {
            toast(activity.getString(R.string.netease_mpay__err_login_expired_and_login_again));
        }
    }

    private void returnResult(final ActivityResult genericResult) {
        // When the account changed since creation, the logout of the originally selected account
        // is reported before the result is shown.
        if(((ActionRequest) request).authCallback != null && isAccountChanged()) {
            ((ActionRequest) request).authCallback.onLogout(selectedAccount.accountName);
        }
        ((ActionRequest) request).showResult(activity, genericResult);
    }

    private boolean isAccountChanged() {
        // Returns false unless the selected account was fully bound and enabled, with a name and a
        // token, and the session exists.
        if(selectedAccount == null || !selectedAccount.bindVerified || !selectedAccount.bindEnabled || selectedAccount.accountName == null || selectedAccount.token == null || accountManager == null) {
            return false;
        }
        final AccountInfo3 curAccount = accountManager.getAccountStore().getCurrent(((ActionRequest) request).getUserType());
        // True when the current account is missing or unbound, or when its name or token differs.
        // For example, the same name with a refreshed token counts as changed.
        return curAccount == null || !curAccount.bindVerified || !curAccount.bindEnabled || curAccount.accountName == null || curAccount.token == null ||
                !selectedAccount.accountName.equals(curAccount.accountName) || !selectedAccount.token.equals(curAccount.token);
    }

    // 根据渠道编号启动登录流程
    private void handleErrorCode(final int errorCode) {
        // 10001 only moves the dialog to its second page; any other value is used as the channel
        // for an AuthManager login.
        if (10001 == errorCode) {
            loginDialog.onSecondPage();
        } else {
            AuthManager.ChannelOptions options = new AuthManager.ChannelOptions(errorCode, true, false);
            AuthManager.getInstance().loginWithOptions(activity, ((ActionRequest) request), options, 6, resultCallback);
        }
    }

    /**
     * Created by a field initializer at construction, so it already exists when onCreate first
     * calls showLoginPanel.
     */
    private LoginPage.LoginCallback loginDialogListener = new LoginPage.LoginCallback() {
        @Override
        public void onLoginSuccess() {
            // The report is sent only when statistics are enabled; the registration screen opens
            // either way.
            if (currentAccount.statEnabled) {
                StatReporter.getInstance(activity, GlobalConfig.appKey).report(
                        activity,
                        currentAccount.accountId,
                        AppInfo.getInfo(activity),
                        "email",
                        "click",
                        ""
                );
            }
            ActivityNavigator.start(
                    activity,
                    ActivityNavigator.Target.RegistrationActivity,
                    ((ActionRequest) request),
                    null,
                    8
            );
        }

        @Override
        public void onIndexSelected(int index) {
            // The page's index is used directly as the code for handleErrorCode.
            handleErrorCode(index);
        }

        @Override
        public void onAvatarClick(final ImageView avatar, final int index) {
            loginConfig.getAccountInfo(index).loadAvatar(activity, ((ActionRequest) request).getGameId(), avatar);
        }

        @Override
        public void onChannelIconClick(final ImageView icon, final LoginChannel c) {
            c.loadTypeIcon(activity, ((ActionRequest) request).getGameId(), icon);
        }

        @Override
        public void onUserSelected(final AccountInfo3 account) {
            // Looks the account up again by name so the stored token is used; an account not found
            // reaches handleAccountLogin's final toast branch.
            handleAccountLogin(accountManager.getAccountStore().find(account.accountName), null);
        }

        @Override
        public void onMessage(final String mobile) {
            // An invalid number only toasts; a valid one is checked by AccountTask before
            // MobileLoginActivity opens with the returned VerifyFlags.
            if (MobileInputChecker.isInvalid(mobile)) {
                toast(activity.getString(R.string.netease_mpay__login_input_mobile));
            } else {
                new AccountTask(activity, ((ActionRequest) request).getGameId(), ((ActionRequest) request).getUserType(), mobile, false, new ResponseCallback<VerifyFlags>() {
                    @Override
                    public void onFailure(ResponseCallback.ApiError error, String message) {
                        toast(message);
                    }

                    @Override
                    public void onSuccess(VerifyFlags value) {
                        // The report is skipped when statistics are disabled or the flags mark the
                        // step as required.
                        if (currentAccount.statEnabled && !value.required) {
                            StatReporter.getInstance(activity, GlobalConfig.appKey).report(
                                    activity,
                                    currentAccount.accountId,
                                    AppInfo.getInfo(activity),
                                    "mobile_account",
                                    "click",
                                    ""
                            );
                        }
                        ActivityNavigator.start(
                                activity,
                                ActivityNavigator.Target.MobileLoginActivity,
                                new SmsLoginRequest(((ActionRequest) request), mobile, null, SmsLoginRequest.LoginSource.LOGIN, value),
                                null,
                                6);
                    }
                }).start();
            }
        }

        @Override
        public void onUserRemoved(final AccountInfo3 account) {
            // Removes the account from the in-memory list and cleans it up in the background. The
            // dialog refreshes when the list becomes empty or cannot be edited.
            if (account != null && accountList != null && accountList.accounts != null) {
                accountList.accounts.remove(account);
                new AccountCleanupTask(activity, ((ActionRequest) request).getGameId(), ((ActionRequest) request).getUserType(), account, false).start();
                if (accountList.accounts.size() < 1) {
                    loginDialog.onRefresh();
                }
            } else {
                loginDialog.onRefresh();
            }
        }

        @Override
        public void onError(final String message) {
            toast(message);
        }

        @Override
        public void onBackClick() {
            loginDialog.showPreviousPage();
        }

        @Override
        public void onConfirmDialog(final String title, final String message, final DialogInterface.OnClickListener listener, final String negativeText, final DialogInterface.OnClickListener negativeListener,
                                    final boolean cancelable) {
            getToastWidget().showDialog(title, message, listener, negativeText, negativeListener, cancelable);
        }

        @Override
        public void onCodeSent(final String mobile) {
            // Same validation as onMessage, but TokenTask feeds the Mobile2LoginActivity flow with
            // a MobileRegisterRequest.
            if (MobileInputChecker.isInvalid(mobile)) {
                toast(activity.getString(R.string.netease_mpay__login_input_mobile));
            } else {
                new TokenTask(activity, ((ActionRequest) request).getGameId(), ((ActionRequest) request).getUserType(), mobile, false, new ResponseCallback<SettingsResponse>() {
                    @Override
                    public void onFailure(ResponseCallback.ApiError error, String message) {
                        toast(message);
                    }

                    @Override
                    public void onSuccess(SettingsResponse value) {
                        if (currentAccount.statEnabled && !value.required) {
                            StatReporter.getInstance(activity, GlobalConfig.appKey).report(
                                    activity,
                                    currentAccount.accountId,
                                    AppInfo.getInfo(activity),
                                    "mobile2_account",
                                    "click",
                                    ""
                            );
                        }
                        ActivityNavigator.start(activity,
                                ActivityNavigator.Target.Mobile2LoginActivity,
                                new MobileRegisterRequest(((ActionRequest) request), mobile, null,
                                        SmsLoginRequest.LoginSource.LOGIN, value),
                                null,
                                6);
                    }
                }).start();
            }
        }

        @Override
        public void onRequestLogin(final String account, final String password, final UrsLoginView.PasswordCallback callback) {
            // The checks run in order: empty account, non-email account, empty password. The first
            // failure toasts and stops.
            if (TextUtils.isEmpty(account)) {
                toast(activity.getString(R.string.netease_mpay__login_err_no_input_account));
            } else if (!StringUtils.isValidEmail(account)) {
                toast(StringUtils.getServerString(activity, ((ActionRequest) request).getGameId(), R.string.netease_mpay__login_err_format_template, 1));
            } else if (TextUtils.isEmpty(password)) {
                toast(activity.getString(R.string.netease_mpay__login_input_login_password));
            } else {
                new AccountPasswordLoginTask(activity, ((ActionRequest) request).getGameId(), ((ActionRequest) request).getUserType(), ((ActionRequest) request).toLoginOptions(), account, password, new BaseLoginTask.AuthCallback() {
                    @Override
                    public void onFailure(ResponseCallback.ApiError error, String message) {
                        toast(message);
                        // The view's callback is completed only on failure; success leaves the
                        // screen through returnResult.
                        callback.onComplete();
                    }

                    @Override
                    public void onSuccess(String uid, UserInfoResponse userInfo) {
                        // The result goes to returnResult directly, bypassing handleResult's
                        // platform-selection and realname checks.
                        LoginPresenter.this.returnResult(new UserInfoResult(uid, userInfo));
                    }
                }).start();
            }
        }

        @Override
        public void onCloseClick() {
            returnResult(new DefaultResult());
        }

        @Override
        public void onCancel() {
            openAppealPage(1);
        }

        @Override
        public void onChannelDetail(ImageView icon, LoginChannel channel) {
            channel.loadSingleLineIcon(activity, ((ActionRequest) request).getGameId(), icon);
        }

        @Override
        public void onPrivacyChanged(boolean checked) {
            // Persists the choice that showLoginPanel reads the next time it builds the panel.
            ChallengeState challengeState = accountManager.getConfigStore().getChallengeState();
            challengeState.errorCode = checked ? 1 : 2;
            accountManager.getConfigStore().saveChallengeState(challengeState);
        }

        @Override
        public void onPrivacyRejected() {
            // 打开隐私协议
            openLinksPage(ServiceRuleType.WebLinkTarget.GLOBAL_PRIVACY_RULE);
        }
    };

    @Override
    public void onDestroy() {
        // Drops the registered authentication callback for this request when the screen is destroyed.
        if(((ActionRequest) request).authCallback != null && AuthManager.getInstance().authenticationCallbacks != null) {
            // Unregisters this request's callback by its id, and only when a callback and a
            // registry exist.
            AuthManager.getInstance().authenticationCallbacks.unregister(((ActionRequest) request).authCallbackId);
        }
        super.onDestroy();
    }

    @Override
    public boolean interceptBackPress() {
        // With history the back key only shows the previous page; otherwise it closes with a
        // default result. Always consumed.
        if(loginDialog != null && loginDialog.hasHistory()) {
            loginDialog.showPreviousPage();
        } else {
            returnResult(new DefaultResult());
        }
        return true;
    }
}
