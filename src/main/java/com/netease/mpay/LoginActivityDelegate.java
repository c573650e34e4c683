/*
 * Shows a sign-in and account-binding page and turns whatever it produces into one login outcome.
 * onCreate calls super.onCreate first, then reads the inherited request (cast to LoginRequest
 * throughout) to load the account store and the cached channel list, and builds a BindPage whose
 * callbacks start each login path. Those paths are third-party channel login through AuthManager,
 * email and password login through AccountPasswordLoginTask, a mobile check through AccountTask
 * followed by navigation to the SMS login screen, and navigation to registration. Results arrive
 * in handleResult and end in finishLogin. When request.isLogin is set, back press, close and
 * DefaultResult also reach finishLogin with null, so the stored session decides the outcome.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.DefaultResult;
import com.netease.mpay.intent.LoginRequest;
import com.netease.mpay.intent.SmsLoginRequest;
import com.netease.mpay.intent.UserInfoResult;
import com.netease.mpay.login2.AccountTask;
import com.netease.mpay.login2.BaseLoginTask;
import com.netease.mpay.login2.AccountPasswordLoginTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.response.LoginChannel;
import com.netease.mpay.server.response.LoginChannelList;
import com.netease.mpay.server.response.UserInfoResponse;
import com.netease.mpay.server.response.VerifyFlags;
import com.netease.mpay.data.AccountSession;
import com.netease.mpay.login.model.AccountInfo3;
import com.netease.mpay.login.model.DeviceInfo;
import com.netease.mpay.login.model.AccountInfo;
import com.netease.mpay.view.login2.UrsLoginView;
import com.netease.mpay.view.login.BindPage;
import com.netease.mpay.view.widget.PhoneInputBase;
import com.netease.mpay.view.widget.WelcomeBackPopup;
import com.netease.mpay.widget.AppInfo;
import com.netease.mpay.widget.NetworkUtils;
import com.netease.mpay.widget.StatReporter;

import java.util.ArrayList;

public class LoginActivityDelegate extends AccountActionHandler {
    /**
     * Cached channel list for the game id; supplies the available channels, per-channel titles for
     * errors, and the account entry that may carry a bind list.
     */
    private LoginChannelList responseManager;
    /**
     * Account and device stores for the game id, created in onCreate before any callback can read
     * them.
     */
    private AccountSession accountHelper;
    /**
     * Kept as a field so the back callback can reset the page to its first step.
     */
    private BindPage loginView;
    /**
     * Stored account info whose statEnabled flag and uid gate and tag the stat reports sent by the
     * mobile and registration callbacks.
     */
    private AccountInfo loginInfo;

    public LoginActivityDelegate(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Resolves the final outcome: a non-null result finishes the activity, while null is first
     * rebuilt from storage and, if that fails, reported as a DefaultResult.
     */
    private void finishLogin(@Nullable UserInfoResult result) {
        // Without a result, fall back to the stored device and account
        if (result == null) {
            DeviceInfo deviceInfo = accountHelper.getDeviceStore().getDeviceInfo();
            AccountInfo3 accountInfo = accountHelper.getAccountStore().getCurrent(request.getUserType());
            // All four checks must pass; for example, an account marked loggedIn but with an empty
            // token leaves result null, so the request reports DefaultResult.
            if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.devId)
                    && accountInfo != null && accountInfo.loggedIn && !TextUtils.isEmpty(accountInfo.token)) {
                result = new UserInfoResult(deviceInfo.devId, accountInfo);
            }
        }
        if (result == null) {
            ((LoginRequest) request).showResult(activity, new DefaultResult());
        } else {
            // The activity is finished before the popup and the callback run, in both the isLogin
            // and the guest-bind branch.
            result.finishActivity(activity);
            // With an authCallback, success goes to the welcome popup and the callback, and
            // isLogin picks onLoginSuccess or onGuestBindSuccess; without one, the result goes to
            // the request's showResult.
            if (((LoginRequest) request).authCallback != null) {
                WelcomeBackPopup popup = new WelcomeBackPopup(activity, request.getGameId(),
                        result.clientUsername, result.loginType, request.getUserType());
                popup.showLoginSuccess(result.nickname, result.avatarUrl);
                if (((LoginRequest) request).isLogin) {
                    ((LoginRequest) request).authCallback.onLoginSuccess(new User(result));
                } else {
                    ((LoginRequest) request).authCallback.onGuestBindSuccess(new User(result));
                }
            } else {
                ((LoginRequest) request).showResult(activity, result);
            }
        }
    }

    /**
     * parseIntent delegates here, so the request built for this delegate is always a LoginRequest,
     * which the casts below depend on.
     */
    protected LoginRequest parseParams(Intent intent) {
        return new LoginRequest(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs first because request is read on the next lines.
        super.onCreate(savedInstanceState);

        accountHelper = new AccountSession(activity, request.getGameId());
        loginInfo = accountHelper.getAccountStore().getAccountInfo();
        responseManager = LoginChannelList.fromCache(activity, request.getGameId());
        // The bind list is passed only when the entry flags hasBindList and bindInfo is present;
        // otherwise BindParams gets null.
        com.netease.mpay.server.response.AccountInfo accountLoginInfo = responseManager.getAccountInfo(7);
        ArrayList bindList = accountLoginInfo.hasBindList
                && null != accountLoginInfo.bindInfo ? accountLoginInfo.bindInfo.accounts : null;

        loginView = new BindPage(activity, new BindPage.BindParams(responseManager.getAvailableChannels(activity), bindList),
                new BindPage.BindCallback() {
                    @Override
                    public void onError(String message) {
                        toast(message);
                    }

                    @Override
                    public String getErrorText(int channelId) {
                        // The findChannel result is used without a null check, so channelId must
                        // match a cached channel.
                        return responseManager.findChannel(channelId).getTitle(activity);
                    }

                    @Override
                    public void onItemSelected(int channelType) {
                        // Without a network no login is started; the user only gets the
                        // server-read error toast.
                        if (NetworkUtils.isNetworkAvailable(activity)) {
                            AuthManager.getInstance().loginWithChannel(activity, (LoginRequest) request, channelType, 10);
                        } else {
                            toast(activity.getString(R.string.netease_mpay__network_err_server_read));
                        }
                    }

                    @Override
                    public void onChannelClick(ImageView imageView, LoginChannel channel) {
                        channel.loadSingleLineIcon(activity, request.getGameId(), imageView);
                    }

                    @Override
                    public void onCancel() {
                        openAppealPage(1);
                    }

                    @Override
                    public void onBackClick() {
                        loginView.resetToFirst();
                    }

                    @Override
                    public void onRequestLogin(final String inputEmail, String inputPassword, final UrsLoginView.PasswordCallback callback) {
                        // Checks run in order (empty email, bad email format, empty password), and
                        // the first failure toasts and returns without a request.
                        if (TextUtils.isEmpty(inputEmail)) {
                            toast(activity.getString(R.string.netease_mpay__login_err_no_input_account));
                        } else if (!StringUtils.isValidEmail(inputEmail)) {
                            toast(StringUtils.getServerString(activity, request.getGameId(), R.string.netease_mpay__login_err_format_template, 1));
                        } else if (TextUtils.isEmpty(inputPassword)) {
                            toast(activity.getString(R.string.netease_mpay__login_input_login_password));
                        } else {
                            new AccountPasswordLoginTask(activity, request.getGameId(), request.getUserType(),
                                    ((LoginRequest) request).toLoginOptions(), inputEmail, inputPassword, new BaseLoginTask.AuthCallback() {
                                @Override
                                public void onSuccess(String deviceId, UserInfoResponse response) {
                                    // Success goes through handleResult, so it ends in finishLogin
                                    // like results from other screens.
                                    handleResult(new UserInfoResult(deviceId, response));
                                }

                                @Override
                                public void onFailure(ResponseCallback.ApiError error, String message) {
                                    toast(message);
                                    // callback.onComplete is called only on failure; on success
                                    // the activity finishes instead.
                                    callback.onComplete();
                                }
                            }).execute();
                        }
                    }

                    @Override
                    public void onMessage(final String inputMobile) {
                        if (PhoneInputBase.isPhoneEmpty(inputMobile)) {
                            toast(activity.getString(R.string.netease_mpay__login_input_mobile));
                        } else {
                            new AccountTask(activity, request.getGameId(), request.getUserType(), inputMobile, true, new ResponseCallback<VerifyFlags>() {
                                @Override
                                public void onSuccess(VerifyFlags response) {
                                    // The stat is sent only when stats are enabled and the
                                    // response says verification is not required; navigation
                                    // happens either way.
                                    if (loginInfo.statEnabled && !response.required) {
                                        StatReporter.getInstance(activity, GlobalConfig.appKey).report(
                                                activity, loginInfo.uid, AppInfo.getAppId(activity),
                                                "mobile_account", "click", "");
                                    }
                                    // The SMS screen gets the original request, the typed mobile
                                    // number and the verification flags, so it can continue the
                                    // same login.
                                    ActivityNavigator.navigate(activity,
                                            ActivityNavigator.Target.MobileLoginActivity,
                                            new SmsLoginRequest((LoginRequest) request, inputMobile,
                                                    null, SmsLoginRequest.LoginSource.LOGIN, response),
                                            null, 9);
                                }

                                @Override
                                public void onFailure(ApiError responseCode, String responseDesc) {
                                    toast(responseDesc);
                                }
                            }).execute();
                        }
                    }

                    @Override
                    public void onBindSuccess() {
                        if (loginInfo.statEnabled) {
                            StatReporter.getInstance(activity, GlobalConfig.appKey).report(
                                    activity, loginInfo.uid, AppInfo.getAppId(activity),
                                    "email", "click", "");
                        }
                        // Registration reuses the same LoginRequest.
                        ActivityNavigator.navigate(activity, ActivityNavigator.Target.RegistrationActivity,
                                (LoginRequest) request, null, 8);
                    }

                    @Override
                    public void onCloseClick() {
                        // When isLogin is set, showLoginPage ends the flow through finishLogin
                        // with null instead of reopening a page.
                        showLoginPage();
                    }
                });
        loginView.show();
    }

    @Override
    protected void handleResult(ActivityResult result) {
        if (result instanceof UserInfoResult) {
            finishLogin((UserInfoResult) result);
        } else if (result instanceof DefaultResult && ((LoginRequest) request).isLogin) {
            finishLogin((UserInfoResult) null);
        } else {
            super.handleResult(result);
        }
    }

    @Override
    protected BaseRequest2 parseIntent(Intent intent) {
        return parseParams(intent);
    }

    @Override
    public boolean interceptBackPress() {
        // For login requests, back press is consumed and resolved from stored state, so the caller
        // still gets a result.
        if (((LoginRequest) request).isLogin) {
            finishLogin((UserInfoResult) null);
            return true;
        } else {
            return super.interceptBackPress();
        }
    }

    @Override
    public void showLoginPage() {
        if (((LoginRequest) request).isLogin) {
            finishLogin((UserInfoResult) null);
        } else {
            super.showLoginPage();
        }
    }
}
