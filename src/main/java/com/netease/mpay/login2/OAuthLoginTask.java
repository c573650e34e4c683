/*
 * Logs in with a third-party OAuth token. parseToken turns the provider's JSON result into an
 * OAuthToken. The task then builds a login request from the current user token plus the open id
 * and access token, and a successful reply is finished through the shared simple-login path. A
 * token lacking either the open id or the access token fails before any request is sent.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.Logger;
import com.netease.mpay.R;
import com.netease.mpay.login.model.LoginHelper;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.ApiRequest;
import com.netease.mpay.server.request.OAuthLoginRequest;
import com.netease.mpay.server.response.UserInfoResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class OAuthLoginTask extends BaseLoginTask {
    public static class OAuthToken {
        public String openId;
        public String accessToken;
        /**
         * Absolute expiry time in epoch milliseconds.
         */
        public long expiresAt;
    }

    private OAuthToken token;

    public OAuthLoginTask(Activity activity, String gameId, String sessionKey, LoginOptions options, OAuthToken token, AuthCallback callback) {
        super(activity, gameId, sessionKey, options, true, callback);
        this.token = token;
    }

    /**
     * Returns null when the result is not a JSONObject or a required key is missing.
     */
    public static OAuthToken parseToken(Object result) {
        try {
            OAuthToken token = new OAuthToken();
            JSONObject jsonObject = (JSONObject) result;
            token.openId = jsonObject.getString("openid");
            token.accessToken = jsonObject.getString("access_token");
            // expires_in is read as a string of seconds; for example "7200" read at time T gives T
            // + 7,200,000 ms.
            token.expiresAt = System.currentTimeMillis() + Long.valueOf(jsonObject.getString("expires_in")) * 1000;
            return token;
        } catch (JSONException e) {
            Logger.log(e);
        } catch (ClassCastException e) {
            Logger.log(e);
        }

        return null;
    }

    @Override
    protected ApiRequest buildRequest(RequestContext context) throws ServerException.ServerErrorMessage {
        if (token == null || TextUtils.isEmpty(token.openId) || TextUtils.isEmpty(token.accessToken)) {
            throw new ServerException.ServerErrorMessage(activity.getString(R.string.netease_mpay__login_failed));
        }
        return new OAuthLoginRequest(context.userInfo.token, token.openId, token.accessToken);
    }

    @Override
    protected void applyResponse(RequestContext context, UserInfoResponse userInfo) {
        finishLoginSimple(
                context,
                userInfo,
                new LoginHelper.SmsLoginOptions(userInfo),
                true
        );
    }
}
