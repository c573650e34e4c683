/*
 * Gets a JWT in two steps: a TCP request (sid 3, cid 28) returns a user token, then an HTTP call
 * to the JWT path, signed with an MD5 of the app id, a timestamp and that token, returns the jwt.
 * The jwt is stored in the static field and passed to the listener. start sets the listener and a
 * budget of three retries. Each failure either calls retry, which restarts from the user-token
 * step or, after an INVALID_TIMESTAMP reply, re-requests the JWT with the server's time, or
 * reports to the listener once the budget is spent.
 */
package com.netease.cc.utils;

import androidx.annotation.NonNull;

import com.netease.cc.common.log.Log;
import com.netease.cc.common.okhttp.utils.HttpException;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpHelper;
import com.netease.cc.common.tcp.helper.TcpResponseHandler;
import com.netease.ccgroomsdk.constants.NetConfig;
import com.netease.ccgroomsdk.userinfo.UserInfoController;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.core.base.common.http.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class JwtTokenManager {

    /**
     * Shared by every instance; written by each reply that has a data object and reset only by
     * clearJwt.
     */
    public static String jwt;

    /**
     * One budget for both steps, so a start run makes its first attempt plus at most three retries
     * in total.
     */
    private int retryCount;
    private String userToken;
    private JwtListener listener;

    public interface JwtListener {
        void onSuccess(String token);

        void onFailure(String cause);
    }

    private enum RetryStep {
        USER_TOKEN,
        JWT_SERVICE
    }

    /**
     * Time field from the last INVALID_TIMESTAMP reply, read only when requestJwt is called with
     * localTime false.
     */
    private String serverTime;
    /**
     * True while a TCP user-token request is pending; cleared by its response or timeout.
     */
    private boolean requesting;

    public JwtTokenManager() {
        this.requesting = false;
    }

    /**
     * Only an HttpException is checked, by searching its body for the marker; every other
     * exception type returns false.
     */
    public static boolean isJwtExpired(Exception e) {
        return e != null && e instanceof HttpException && isJwtExpired(((HttpException) e).body());
    }

    public static boolean isJwtExpired(String data) {
        if (!StringUtils.isNotEmpty(data)) {
            return false;
        }
        try {
            return data.contains("JWT_CLAIM_EXPIRED");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Each call resets the budget to 3 and replaces the listener, so if a TCP request from an
     * earlier call is still pending, requestUserToken returns at once and that pending reply is
     * reported to the new listener.
     */
    public void start(JwtListener listener) {
        this.listener = listener;
        this.retryCount = 3;

        requestUserToken();
    }

    public static void clearJwt() {
        jwt = null;
    }

    private void requestUserToken() {
        // Blocks a second TCP request while one is pending.
        if (this.requesting) {
            return;
        }
        this.requesting = true;
        TcpHelper.getInstance().send("TAG_JWT",
                (short) 3,
                (short) 28,
                new JsonData(),
                true,
                new TcpResponseHandler() {
                    @Override
                    public void onResponse(String tag, short sid, short cid, JsonData jsonData) {

                        // Replies with other tags are ignored.
                        if ("TAG_JWT".equals(tag)) {
                            // only the result code is logged, the response carries the user token
                            JSONObject response = jsonData.mJsonData;
                            Log.info("TAG_JWT", String.format("requestUserToken > result:%s",
                                    response == null ? "null" : String.valueOf(response.optInt("result", -1))), false);
                            // Only the first reply for a pending request is handled; the flag is
                            // cleared before handling, so a retry started from
                            // handleUserTokenResponse can send a new request.
                            if (JwtTokenManager.this.requesting) {
                                JwtTokenManager.this.requesting = false;
                                JwtTokenManager.this.handleUserTokenResponse(jsonData.mJsonData);
                            }

                        }
                    }

                    @Override
                    public void onTimeout(String tag, short sid, short cid) {

                        if ("TAG_JWT".equals(tag)) {
                            String logInfo = "requestUserToken > request user token timeout";
                            Log.error("TAG_JWT", logInfo, false);

                            // A timeout reports failure at once and spends no retry.
                            JwtTokenManager.this.requesting = false;

                            JwtTokenManager.this.notifyFailure(logInfo);
                        }
                    }
                });
    }

    private String currentTimestamp() {
        // Whole Unix seconds, e.g. 1700000000123 ms becomes 1700000000.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Besides the test, it stores the reply's time in serverTime, so it must run before
     * retry(JWT_SERVICE) for the next request to use that time; a body that is not valid JSON
     * gives false.
     */
    private boolean isInvalidTimestampError(Exception e) {
        if (e == null || !(e instanceof HttpException)) {
            return false;
        }

        String body = ((HttpException) e).body();
        if (StringUtils.isNotEmpty(body)) {
            try {
                JSONObject jObj = new JSONObject(body);
                String code = jObj.optString("code");
                if ("INVALID_TIMESTAMP".equals(code)) {
                    this.serverTime = jObj.optString("time");
                    return true;
                }
            } catch (Exception ignored) {

            }
        }

        return false;
    }

    private void notifySuccess(String jwt) {
        if (this.listener != null) {
            this.listener.onSuccess(jwt);
        }
    }

    private void notifyFailure(String logInfo) {
        if (this.listener != null) {
            this.listener.onFailure(logInfo);
        }
    }


    /**
     * Each failed check below (null reply, nonzero result, no data object) logs, tries a
     * user-token retry and reports to the listener only when no retries are left.
     */
    private void handleUserTokenResponse(JSONObject jsonData) {
        if (jsonData == null) {
            String logInfo = "onRecvUserToken > raw is null";
            Log.error("TAG_JWT", logInfo, false);
            if (!retry(RetryStep.USER_TOKEN)) {
                this.notifyFailure(logInfo);
            }
            return;
        }

        int result = jsonData.optInt("result", -1);
        if (result != 0) {
            String logInfo = String.format("onRecvUserToken > failed to get user token > %s", jsonData.optString("reason", ""));
            Log.error("TAG_JWT", logInfo, false);
            if (!retry(RetryStep.USER_TOKEN)) {
                this.notifyFailure(logInfo);
            }
            return;
        }

        JSONObject data = jsonData.optJSONObject("data");
        if (data == null) {
            String logInfo = "onRecvUserToken > data is null";
            Log.error("TAG_JWT", logInfo, false);
            if (!retry(RetryStep.USER_TOKEN)) {
                this.notifyFailure(logInfo);
            }
            return;
        }

        this.userToken = data.optString("token");
        if (this.userToken == null) {
            String logInfo = "onRecvUserToken > user token is null";
            Log.error("TAG_JWT", logInfo, false);
            if (!retry(RetryStep.USER_TOKEN)) {
                this.notifyFailure(logInfo);
            }
            return;
        }

        // true: the first JWT request for a user token always signs with the device clock.
        requestJwt(true);
    }

    private void requestJwt(boolean localTime) {
        if (this.userToken == null) {
            String logInfo = "requestJwtService > user token is null";
            Log.error("TAG_JWT", logInfo, false);
            if (!retry(RetryStep.USER_TOKEN)) {
                this.notifyFailure(logInfo);
            }
            return;
        }

        String timestamp = this.currentTimestamp();
        // The server time replaces the local clock only on the INVALID_TIMESTAMP path and only
        // when a time was stored.
        if (!localTime && StringUtils.isNotEmpty(this.serverTime)) {
            timestamp = this.serverTime;
        }

        // Example: timestamp 1700000000 and token abc give JWT_ANDROID_1700000000_abc as the text
        // to hash.
        String signature = this.generateSignature(this.userToken, timestamp);
        if (StringUtils.isEmptyOrNull(signature)) {
            String logInfo = "requestJwtService > md5 signature error";
            Log.error("TAG_JWT", logInfo, false);
            if (!retry(RetryStep.USER_TOKEN)) {
                this.notifyFailure(logInfo);
            }
            return;
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("Authentication", signature);

        String path = NetConfig.jwtPath;

        Map<String, String> params = new HashMap<>();
        params.put("appid", "JWT_ANDROID");
        // A missing uid or session token is sent as an empty string rather than left out.
        params.put("uid", UserInfoController.getInstance().uid == null ? "" : UserInfoController.getInstance().uid);
        params.put("eid", UserInfoController.getInstance().sessionToken == null ? "" : UserInfoController.getInstance().sessionToken);
        params.put("timestamp", timestamp);

        HttpRequestHelper.requestWithHeaders(ServerUrls.getApiUrl(path), headers, params, new StringCallback() {
            @Override
            public void onError(Exception e, int i) {
                // INVALID_TIMESTAMP spends a retry on the JWT step alone and reuses the same user
                // token with the server time; any other error restarts from the user token.
                if (JwtTokenManager.this.isInvalidTimestampError(e)) {
                    String logInfo = "requestJwtService > INVALID_TIMESTAMP";
                    Log.error("TAG_JWT", logInfo, false);

                    if (!retry(RetryStep.JWT_SERVICE)) {
                        JwtTokenManager.this.notifyFailure(logInfo);
                    }
                    return;
                }

                String logInfo = String.format(Locale.getDefault(), "requestJwtService > failed to request jwt token > %d", i);
                Log.error("TAG_JWT", logInfo, false);
                if (!retry(RetryStep.USER_TOKEN)) {
                    JwtTokenManager.this.notifyFailure(logInfo);
                }
                Log.error("TAG_JWT", e, false);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject json = new JSONObject(s);
                    JSONObject data = json.optJSONObject("data");
                    if (data == null) {
                        String logInfo = "requestJwtService > data is null";
                        Log.error("TAG_JWT", logInfo, false);
                        if (!retry(RetryStep.USER_TOKEN)) {
                            notifyFailure(logInfo);
                        }
                        return;
                    }
                    // Written to the shared field before the emptiness check, so a reply with an
                    // empty jwt still replaces the stored value.
                    JwtTokenManager.jwt = data.optString("jwt");
                    if (StringUtils.isEmptyOrNull(JwtTokenManager.jwt)) {
                        String logInfo = "requestJwtService > jwt is null";
                        Log.error("TAG_JWT", logInfo, false);
                        if (!retry(RetryStep.USER_TOKEN)) {
                            notifyFailure(logInfo);
                        }
                        return;
                    }

                    notifySuccess(JwtTokenManager.jwt);
                } catch (JSONException e) {
                    Log.error("TAG_JWT", e, false);
                }
            }
        });
    }

    private String generateSignature(@NonNull String userToken, String timestamp) {
        return Md5Utils.md5(String.format(Locale.getDefault(),
                "%s_%s_%s",
                "JWT_ANDROID",
                timestamp,
                userToken));
    }

    /**
     * With the budget spent it does nothing and returns false, so the caller reports the failure;
     * otherwise it spends one retry, starts the step and returns true. Example: with retryCount 1,
     * one retry runs and the next failure is reported.
     */
    private boolean retry(RetryStep step) {
        if (this.retryCount <= 0) {
            return false;
        }
        this.retryCount--;
        switch (step) {
            case USER_TOKEN:
                requestUserToken();
                break;
            case JWT_SERVICE:
                requestJwt(false);
                break;
            default:
                break;
        }

        return true;
    }
}
