/*
 * Drives SDK login and tracks client login state as a lazily created singleton. doLogin validates
 * input and stores the credentials. It then either starts a login through the LoginController
 * right away or, when the TCP connection is not ready, only marks a pending task; onTcpRegistered
 * later starts the controller's auto-login. The controller reports back through the LoginCallback
 * methods, which update state, persist credentials, post LoginEvents via dispatchLoginEvent and
 * pass a result code to the host's login callback through notifyLoginCallback. Host notifications
 * go out only when the SDK is initialised and SdkConfig is flagged.
 */
package com.netease.ccgroomsdk.login2;

import android.app.Activity;

import com.netease.cc.common.log.Log;
import com.netease.cc.tcpclient.TcpConnection;
import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.ClickEventUtil;
import com.netease.cc.utils.JwtTokenManager;
import com.netease.cc.utils.Md5Utils;
import com.netease.cc.utils.NetworkMonitor;
import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.login.BeLogoutDialogActivity;
import com.netease.ccgroomsdk.config.SdkConfig;
import com.netease.ccgroomsdk.config.UserPrefs;
import com.netease.ccgroomsdk.controller.login.event.LoginEvent;
import com.netease.ccgroomsdk.controller.login.event.LoginPromptEvent;
import com.netease.ccgroomsdk.OooO0OO.bindphone.BindPhoneController;
import com.netease.ccgroomsdk.login.LogoutHelper;
import com.netease.ccgroomsdk.roomentry.EnterRoomDialog;
import com.netease.ccgroomsdk.tcp.TcpConnectionController;
import com.netease.ccgroomsdk.userinfo.UserInfoController;

import app.db.schema.DatabaseManager;
import app.ui.ToastUtil2;
import app.util.thread.UiHandler;

import io.reactivex.annotations.Nullable;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 负责整个SDK的登录，以及处理客户端登录状态管理
 */
public class LoginManager implements LoginCallback {

    /**
     * Singleton created by getInstance and cleared by release; the static notifiers read it and
     * must cope with null.
     */
    private static LoginManager instance = null;

    /**
     * Sends the actual login requests and handles retries; it reports back into this manager, as
     * wired up in the constructor.
     */
    private LoginController retryController = new LoginController();

    /**
     * 当前是否已经登录状态
     */
    private boolean loggedIn = false;

    /**
     * 是否正在登录中
     */
    private boolean loginTaskPending = false;

    /**
     * Type code of the last accepted login: 0 from loginLegacy, 7 from loginWithToken; reset to 0
     * on logout.
     */
    public int loginType;

    public String loginUrs;

    /**
     * Holds the token or the MD5 digest of the password, saved with loginUrs and loginType to
     * UserPrefs on success.
     */
    public String tokenOrPwd;

    private Activity activity = null;

    /**
     * Reads instance.activity when an instance exists; with a null instance the callback
     * receives a null activity.
     */
    public static void notifyUnLogin() {
        if (!checkLoginReady()) {
            Log.warn("TAG_LOGIN", "unLogin() not need callback!", true);
            return;
        }
        // Without a host callback, the user is shown a toast instead.
        if (CCGRoomSDKMgr.getInstance().mCCLoginCallback != null) {
            CCGRoomSDKMgr.getInstance().mCCLoginCallback.onUnLoginNotify(
                    instance != null ? instance.activity : null);
        } else {
            ToastUtil2.showToastRes(CCGRoomSDKMgr.mContext, R.string.ccgroomsdk__tip_unlogin, 0);
        }
    }


    private LoginManager() {
        // Registers this manager as the controller's callback so login results arrive at
        // onLoginSuccess and the other LoginCallback methods.
        this.retryController.setLoginCallback(this);
    }

    private boolean isAutoLogin() {
        // A login counts as automatic while the controller is retrying; this flag is passed to the
        // host with each result.
        return this.retryController.isRetrying();
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public static void release() {
        if (instance != null) {
            // Stops the controller and drops the activity reference before clearing the singleton,
            // so a later getInstance builds a fresh manager and controller.
            instance.retryController.release();
            instance.activity = null;
            instance = null;
        }
    }

    private void registerDevice() {
        this.retryController.universalLogin();
    }

    /**
     * Clears in-memory state and credentials and closes all database connections; the persisted
     * login state is updated separately through setLoggedIn.
     */
    private void resetLoginState() {
        loggedIn = false;
        loginTaskPending = false;
        loginType = 0;
        loginUrs = "";
        tokenOrPwd = "";

        DatabaseManager.getInstance().closeAll();
    }

    private void notifyBeLogout() {
        if (!checkLoginReady()) {
            Log.warn("TAG_LOGIN", "onBeLogoutNotify() not need callback!", true);
            return;
        }
        try {
            // The host is told only when its callback is set and SdkConfig is flagged; exceptions
            // thrown by host code are logged, not rethrown.
            if (CCGRoomSDKMgr.getInstance().mCCLoginCallback != null
                    && SdkConfig.getInstance().isFlagged()) {
                CCGRoomSDKMgr.getInstance().mCCLoginCallback.onBeLogoutNotify(activity);
            }
        } catch (Exception e) {
            Log.warn("TAG_LOGIN", "onBeLogoutNotify exception!", true);
        }
    }

    /**
     * Gate for each host notification: both SDK initialisation and the SdkConfig flag are
     * required.
     */
    private static boolean checkLoginReady() {
        if (!CCGRoomSDKMgr.hasInitSDK()) {
            Log.warn("TAG_LOGIN", "sdk has not init!", true);
            return false;
        }
        if (!SdkConfig.getInstance().isFlagged()) {
            Log.warn("TAG_LOGIN", "not in room!", true);
            return false;
        }
        return true;
    }

    /**
     * @param loginUrs    登录URS
     * @param pwOrMd5v1   密码
     */
    @Deprecated
    public void loginLegacy(String loginUrs, String pwOrMd5v1) {
        // The raw password is hashed before use, so only the digest is stored and saved.
        String md5 = Md5Utils.md5(pwOrMd5v1);
        doLogin(loginUrs, md5, 0);
    }

    public void logout() {
        // Does nothing when not logged in. State is reset first, then the controller sends a
        // heartbeat, then a LOGOUT with code -204597 makes dispatchLoginEvent post a
        // LoginPromptEvent.
        if (getInstance().isLoggedIn()) {
            resetLoginState();
            this.retryController.sendHeartbeat();
            dispatchLoginEvent(LoginEvent.Type.LOGOUT, -204597);
        }
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isLoginTaskPending() {
        return loginTaskPending;
    }

    public void setActivity(@Nullable Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess(JSONObject data) {
        String tag = "TAG_LOGIN";

        Log.info(tag, "onLoginSuccess: ", true);
        // Cleared before the init check, so the pending flag is dropped even when the SDK is no
        // longer initialised.
        loginTaskPending = false;

        if (!CCGRoomSDKMgr.hasInitSDK()) {
            return;
        }

        // Persists the credentials and type that doLogin recorded.
        UserPrefs.saveLoginInfo(loginUrs, tokenOrPwd, loginType);

        JwtTokenManager.clearJwt();
        // Any JWT is cleared first; session fields missing from the response become empty strings
        // through optString.
        UserInfoController.getInstance().setSession(
                data.optString("uid"),
                data.optString("eid"),
                data.optString("2"),
                data.optString("4")
        );

        UserInfoController.getInstance().onLogin();

        // The address is reported as host:port, e.g. host "a" and port 80 give "a:80".
        final String remoteAddress = StringUtils.formatString("%s:%s",
                TcpConnectionController.getInstance().tcpHost,
                TcpConnectionController.getInstance().tcpPort);
        LoginReporter.reportLoginOk(CCGRoomSDKMgr.mContext, 0, remoteAddress,
                LoginTypes.toLoginTypeName(loginType));

        // 先处理登录成功事件分发
        dispatchLoginEvent(LoginEvent.Type.LOGIN_SUCCESS, 0);

        // Bind status is requested only after the LOGIN_SUCCESS event has set loggedIn.
        BindPhoneController.getInstance().requestBindStatus();

        ClickEventUtil.reportEventWithInfo("clk_mob_12_1", null);
        // The host receives result 0 last, after session, events and reporting are done.
        notifyLoginCallback(isAutoLogin(), 0, "login successful!");
    }

    private void dispatchLoginEvent(LoginEvent.Type type, int result) {
        if (type == LoginEvent.Type.LOGOUT) {
            // For LOGOUT the session is cleared and the host notified before the code-specific
            // handling below.
            UserInfoController.getInstance().clearSession();
            notifyBeLogout();

            switch (result) {
                // -204597 comes from logout() and prompts the user to log in again.
                case -204597:
                    EventBus.getDefault().post(new LoginPromptEvent());
                    break;
                // -204596 comes from onKickedOut: the forced logout and its reason are recorded in
                // LogoutHelper and BeLogoutDialogActivity is opened.
                case -204596:
                    LogoutHelper.forceLogout = true;
                    LogoutHelper.logoutReason = result;
                    BeLogoutDialogActivity.start(CCGRoomSDKMgr.mContext);
                    break;
            }
        }

        // Any type other than LOGIN_SUCCESS, including LOGIN_FAILURE, leaves the manager logged
        // out; the state is set before LoginEvent.post so listeners see it.
        setLoggedIn(type == LoginEvent.Type.LOGIN_SUCCESS);
        LoginEvent.post(type, result);
    }

    @Override
    public void onKickedOut(JSONObject data) {
        Log.info("TAG_LOGIN", "onKickedOut: postevent", true);
        dispatchLoginEvent(LoginEvent.Type.LOGOUT, -204596);
    }

    /**
     * Starts user-info listening and the auto-login routine; TcpConnection calls it once the
     * device is registered.
     */
    public void onTcpRegistered() {
        retryController.listenUserInfo();
        retryController.startUpAutoLogin();
    }

    /**
     * @param loginUrs   登录URS
     * @param md5v22Urs  token或密码
     */
    public void loginWithToken(String loginUrs, String md5v22Urs) {
        doLogin(loginUrs, md5v22Urs, 7);
    }

    /**
     * Type 7 comes from loginWithToken and 0 from loginLegacy; the type is stored and later mapped to a
     * name for reporting.
     */
    private void doLogin(String loginUrs, String tokenOrPwd, int type) {
        // the token or password itself is never written to the log
        Log.debug("TAG_LOGIN", StringUtils.formatString("login urs:%s, tokenOrPwd:%s, loginType:%s", loginUrs, "***", type));
        // Checks run in this order: no SDK init (log only, no callback), empty URS (-1), empty
        // token or password (-2), no network (-3); none of them touches the stored credentials.
        if (!CCGRoomSDKMgr.hasInitSDK()) {
            Log.warn("TAG_LOGIN", StringUtils.formatString("login(%s, %s) but sdk has not init!", loginUrs, "***"), true);
            return;
        }
        if (StringUtils.isEmptyOrNull(loginUrs)) {
            notifyLoginCallback(isAutoLogin(), -1, "urs can't empty!");
            return;
        }
        if (StringUtils.isEmptyOrNull(tokenOrPwd)) {
            notifyLoginCallback(isAutoLogin(), -2, "tokenOrPwd can't empty!");
            return;
        }

        // 判断是否有网络
        if (!NetworkMonitor.isNetworkAvailable(CCGRoomSDKMgr.mContext)) {
            notifyLoginCallback(isAutoLogin(), -3, "hasn't network connection!");
            return;
        }

        // Credentials are recorded only after every check passes, for onLoginSuccess to save.
        this.loginType = type;
        this.loginUrs = loginUrs;
        this.tokenOrPwd = tokenOrPwd;

        TcpConnection tcpConnection = TcpConnection.getInstance(CCGRoomSDKMgr.mContext);
        // With TCP ready the login starts now; otherwise loginTaskPending is set and no request is
        // sent from here.
        if (tcpConnection.isReady()) {
            Log.info("TAG_LOGIN", "login() has tcp connect and register device!", true);
            registerDevice();
        } else {
            Log.info("TAG_LOGIN", "login() has not tcp connect and set mHasLoginTask=true!", true);
            loginTaskPending = true;
        }
    }

    @Override
    public void onLoginTimeout() {
        // Only when the controller declines a retry is a LOGIN_FAILURE with -204595 dispatched;
        // the host gets -4 either way, with isAutoLogin read after the retry decision.
        boolean needRetry = this.retryController.retryLogin();
        Log.info("TAG_LOGIN", "onLoginTimeout  retryLogin：" + needRetry + ", isAutoLogin:" + isAutoLogin(), true);
        if (!needRetry) {
            Log.warn("TAG_LOGIN", "onLoginTimeout > login failure", true);
            dispatchLoginEvent(LoginEvent.Type.LOGIN_FAILURE, -204595);
        }
        notifyLoginCallback(isAutoLogin(), -4, "login timeout!");
        // Timeouts are reported with the fixed code -1 and reason "timeout".
        LoginReporter.reportLoginFailed(CCGRoomSDKMgr.mContext, "", -1, "timeout", getInstance().loginType, "2-1");
    }


    /**
     * 设置是否已经登录
     *
     * @param loggedIn true已经登录
     */
    private void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
        UserPrefs.setLoginState(loggedIn);
    }

    @Override
    public void onLoginFailure(JSONObject data) {
        int res = data.optInt("result", -1);
        // Result 1554 only shows an error dialog on the UI thread using the stored activity. It
        // leaves loginTaskPending, the login state and the host callback untouched, and is
        // reported with the raw 1554.
        if (res == 1554) {
            UiHandler.post(new Runnable() {
                @Override
                public void run() {
                    EnterRoomDialog.showErrorDialog(LoginManager.this.activity,
                            AppResHelper.getString(R.string.ccgroomsdk__tip_enter_room_account_living));
                }
            });
        } else {
            loginTaskPending = false;
            Log.info("TAG_LOGIN", "onLoginFailure result: " + res, true);

            dispatchLoginEvent(LoginEvent.Type.LOGIN_FAILURE, res);
            int callbackResult;
            // Server results map to host codes: 770 becomes -2, the same code as an empty
            // password, and any other value becomes -99.
            switch (res) {
                // 密码错误
                case 770:
                    callbackResult = -2;
                    break;
                default:
                    callbackResult = -99;
                    break;
            }
            notifyLoginCallback(isAutoLogin(), callbackResult, "result:" + res);
            // The mapped code replaces res, so the report below carries -2 or -99 rather than the
            // server value.
            res = callbackResult;
        }
        // Uses the server's reason when present, else "result:<code>", e.g. "result:-99".
        final String reason = data.optString("reason", StringUtils.formatString("result:%s", res));
        LoginReporter.reportLoginFailed(CCGRoomSDKMgr.mContext, "", res,
                reason, getInstance().loginType, "2-1");
    }

    private void notifyLoginCallback(boolean isAutoLogin, int result, String msg) {
        if (!checkLoginReady()) {
            Log.warn("TAG_LOGIN", String.format(Locale.getDefault(),
                    "onLoginCallBack(%s, %s, %s) but sdk has not init or not in room!",
                    isAutoLogin, result, msg), true);
            return;
        }
        try {
            // isFlagged is checked again although checkLoginReady already required it; host
            // exceptions are caught and logged.
            if (CCGRoomSDKMgr.getInstance().mCCLoginCallback != null
                    && SdkConfig.getInstance().isFlagged()) {
                CCGRoomSDKMgr.getInstance().mCCLoginCallback.onLoginCallBack(
                        activity, isAutoLogin, result, msg);
            }
        } catch (Exception e) {
            Log.warn("TAG_LOGIN", "onLoginCallBack exception!", true);
        }
    }

}
