/*
 * Drives login over TCP and handles the server's replies. universalLogin picks a password or token
 * request from the credentials held by LoginManager, and replies come through responseHandler: a
 * login reply leads to onReceiverLoginInfo and a kick-out notice leads to onKickedOut, each passed
 * on to the registered LoginCallback. Retries run through retryRunnable on the SDK background
 * handler and share loginRetryCount and retrying with the reply path. A login reply with a payload
 * clears both of them. release drops the callback and the handler.
 */
package com.netease.ccgroomsdk.login2;

import com.netease.cc.common.log.Log;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpHelper;
import com.netease.cc.common.tcp.helper.TcpResponseHandler;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.SDKInitHelper;
import com.netease.ccgroomsdk.config.SdkConfig;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

class LoginController {

    // 剩余重试次数
    private int loginRetryCount = 1;

    private LoginCallback loginCallback;

    /**
     * Becomes true before a retry or a reconnect login and false after a login reply is handled.
     * universalLogin reports its negation as the first-login flag.
     */
    private boolean retrying = false;

    /**
     * Shared router for replies on TAG_LOGIN and for the TAG_USER_INFO broadcast. Replies to the
     * heartbeat (cid 0x08) match no case and are ignored.
     */
    private TcpResponseHandler responseHandler = new TcpResponseHandler() {
        @Override
        public void onResponse(String tag, short sid, short cid, JsonData jsonData) {
            switch (sid) {
                case 0x1800:
                    if (cid == 0x0014) {
                        // 踢线提示
                        Log.info("TAG_LOGIN", "CID_BE_LOGOUTED");
                        onKickedOut(jsonData);
                    }
                    break;

                case 0x2:
                    switch (cid) {
                        case 1:// 登录回包
                            onReceiverLoginInfo(jsonData);
                            break;
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Decrements only after the new login request has been sent. From 1, the retry leaves 0, so
     * the next retryLogin returns false unless a reply has reset the count.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            Log.notice("TAG_LOGIN", " retry login... mLoginRetryCount:" + loginRetryCount, true);
            retrying = true;
            resetAndLogin();
            loginRetryCount--;
        }
    };

    /**
     * Does nothing unless SdkConfig is flagged. It logs in again only when LoginManager reports a
     * login or a pending login task. retrying becomes true only when no task is pending, which is
     * the reconnect case.
     */
    void startUpAutoLogin() {
        if (!SdkConfig.getInstance().isFlagged()) {
            return;
        }
        Log.notice("TAG_DEBUG_AUTO_LOGIN", "startUpAutoLogin", true);
        loginRetryCount = 1;

        if (LoginManager.getInstance().isLoggedIn() || LoginManager.getInstance().isLoginTaskPending()) {
            Log.notice("TAG_DEBUG_AUTO_LOGIN", "startUpAutoLogin 已登录（断线重连）:"
                    + LoginManager.getInstance().isLoggedIn()
                    + " or 有登录task：" + LoginManager.getInstance().isLoginTaskPending(), true);
            retrying = !LoginManager.getInstance().isLoginTaskPending();
            resetAndLogin();
        }
    }

    /**
     * Only TYPE_EMAIL and TYPE_TOKEN send a request. Any other type sends nothing but still
     * reports the login start. An exception is logged and not rethrown, and if it happens before
     * the report, the report is skipped.
     */
    void universalLogin() {
        try {
            int loginType = LoginManager.getInstance().loginType;
            String userName = LoginManager.getInstance().loginUrs;
            String password = LoginManager.getInstance().tokenOrPwd;
            Log.debug("TAG_LOGIN", String.format("universalLogin > userName = %s  password = %s loginType = %s",
                    userName,
                    "***",
                    loginType));
            switch (loginType) {
                case LoginTypes.TYPE_EMAIL:
                    loginWithPwd(userName, password);
                    break;

                case LoginTypes.TYPE_TOKEN:
                    loginWithToken(userName, password);
                    break;

                default:
                    break;
            }

            LoginReporter.reportLoginBegin(CCGRoomSDKMgr.mContext, !isRetrying(), loginType);
        } catch (Exception e) {
            Log.error("TAG_LOGIN", "universalLogin > ", e, true);
        }
    }

    /**
     * Sends an empty payload on sid 0x1800, cid 0x08, under the TAG_LOGIN tag, so cancelling that
     * tag also cancels it.
     */
    void sendHeartbeat() {
        TcpHelper.getInstance().send("TAG_LOGIN", (short) 0x1800, (short) 0x08, new JsonData(), true,
                responseHandler);
    }

    /**
     * Broadcasts on sid 0x1800, cid 0x14 reach responseHandler, which treats them as kick-out
     * notices.
     */
    void listenUserInfo() {
        TcpHelper.getInstance().recvBroadcast("TAG_USER_INFO", (short) 0x1800, (short) 0x14,
                true, responseHandler);
    }

    /**
     * Removes a queued retry before cancelling both tags, so a delayed retry cannot send a new
     * login after release.
     */
    void release() {
        SDKInitHelper.removeBackgroundCallbacks(retryRunnable);

        TcpHelper.getInstance().cancel("TAG_USER_INFO");
        TcpHelper.getInstance().cancel("TAG_LOGIN");

        loginCallback = null;
        responseHandler = null;
    }

    /**
     * Returns true only when a retry was queued to run 500 ms later. When auto-login is not
     * allowed (already logged in, or not flagged), it also removes any retry that is still queued.
     */
    boolean retryLogin() {
        if (loginRetryCount <= 0) {
            Log.notice("TAG_LOGIN",
                    String.format(Locale.getDefault(), "retryLogin > retry count: %d", loginRetryCount), true);
            return false;
        } else if (!canAutoLogin()) {
            SDKInitHelper.removeBackgroundCallbacks(retryRunnable);
            return false;
        } else {
            int delayMs = 500;
            SDKInitHelper.postToBackgroundDelayed(retryRunnable, delayMs);
            return true;
        }
    }

    boolean canAutoLogin() {
        return !LoginManager.getInstance().isLoggedIn() && SdkConfig.getInstance().isFlagged();
    }

    /**
     * LogBackup runs before every login attempt made through here.
     */
    private void resetAndLogin() {
        LogBackup.backupLogs();
        universalLogin();
    }

    private void resetRetry() {
        loginRetryCount = 1;
        SDKInitHelper.removeBackgroundCallbacks(retryRunnable);
    }


    boolean isRetrying() {
        return retrying;
    }

    /**
     * Sends urs and token on sid 0x2, cid 0x01. Replies go through the shared handler, so they
     * reach onReceiverLoginInfo. A JSONException is logged and no request is sent.
     */
    private void loginWithToken(String urs, String token) {
        JsonData jsonData = new JsonData();
        try {
            jsonData.mJsonData.put("urs", urs);
            jsonData.mJsonData.put("token", token);

            TcpHelper.getInstance().send("TAG_LOGIN", (short) 0x2, (short) 0x01, jsonData, true, new TcpResponseHandler() {
                @Override
                public void onResponse(String tag, short sid, short cid, JsonData jsonData) {
                    responseHandler.onResponse(tag, sid, cid, jsonData);
                }

                @Override
                public void onTimeout(String tag, short sid, short cid) {
                    if (loginCallback != null) {
                        loginCallback.onLoginTimeout();
                    }
                }
            });
        } catch (JSONException e) {
            Log.error("TAG_LOGIN", "loginWithToken > ", e, true);
        }
    }

    /**
     * Each missing piece (callback, reply, payload) only logs a warning. No failure is sent to the
     * callback.
     */
    private void onKickedOut(JsonData jsonData) {
        if (loginCallback == null) {
            Log.warn("TAG_LOGIN", "onKickedOut > mLoginCallback is null", true);
            return;
        }

        if (jsonData == null) {
            Log.warn("TAG_LOGIN", "onKickedOut > jsonData is null", true);
            return;
        }

        if (jsonData.mJsonData == null) {
            Log.warn("TAG_LOGIN", "onKickedOut > jsonData.mJsonData is null", true);
            return;
        }

        loginCallback.onKickedOut(jsonData.mJsonData);
    }

    void setLoginCallback(
            LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    /**
     * Same as loginWithToken, but the payload carries the secret under "pwd".
     */
    private void loginWithPwd(String urs, String pwd) {
        JsonData jsonData = new JsonData();
        try {
            jsonData.mJsonData.put("urs", urs);
            jsonData.mJsonData.put("pwd", pwd);

            TcpHelper.getInstance().send("TAG_LOGIN", (short) 0x2, (short) 0x01, jsonData, true, new TcpResponseHandler() {
                @Override
                public void onResponse(String tag, short sid, short cid, JsonData jsonData) {
                    responseHandler.onResponse(tag, sid, cid, jsonData);
                }

                @Override
                public void onTimeout(String tag, short sid, short cid) {
                    if (loginCallback != null) {
                        loginCallback.onLoginTimeout();
                    }
                }
            });
        } catch (JSONException e) {
            Log.error("TAG_LOGIN", "loginWithPwd > ", e, true);
        }
    }

    /**
     * Returns before the retry state is cleared when there is no callback or no payload, so a
     * pending retry stays queued.
     */
    private void onReceiverLoginInfo(JsonData jsonData) {
        if (loginCallback == null) {
            Log.warn("TAG_LOGIN", "onReceiverLoginInfo > mLoginCallback is null", true);
            return;
        }

        if (jsonData == null) {
            Log.warn("TAG_LOGIN", "onReceiverLoginInfo > jsonData is null", true);
            loginCallback.onLoginFailure(new JSONObject());
            return;
        }

        if (jsonData.mJsonData == null) {
            Log.warn("TAG_LOGIN", "onReceiverLoginInfo > jsonData.mJsonData is null", true);
            loginCallback.onLoginFailure(new JSONObject());
            return;
        }

        // A missing "result" becomes -1. Only 0 counts as success, so for example result 5 goes to
        // onLoginFailure.
        int result = jsonData.mJsonData.optInt("result", -1);
        if (result == 0) {
            loginCallback.onLoginSuccess(jsonData.mJsonData);
        } else {
            loginCallback.onLoginFailure(jsonData.mJsonData);
        }

        retrying = false;
        resetRetry();
    }
}
