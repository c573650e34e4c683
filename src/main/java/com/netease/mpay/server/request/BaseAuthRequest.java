package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.GuestInfo;
import com.netease.mpay.server.response.UserInfoResponse;
import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAuthRequest extends ApiRequest {
    protected BaseAuthRequest(int httpMethod, String urlPath) {
        super(httpMethod, urlPath);
    }

    protected BaseAuthRequest(String urlPath, String token) {
        super(urlPath, token);
    }

    @Override
    void fillPostFields(ArrayList<HostRecord> postFields) {
        if (this.loginUser != null) {
            postFields.add(new BasicNameValue("", this.loginUser.uid));
            postFields.add(new BasicNameValue("", this.loginUser.token));
        }
        addFields(postFields);
    }

    /** A login reply: the "user" object of the body. */
    @Override
    protected UserInfoResponse parseResponse(Context context, JSONObject response) throws JSONException {
        JSONObject user = getJsonObject(response, "user");
        UserInfoResponse info = new UserInfoResponse();
        info.token = getString(user, "token");
        info.mobile = getString(user, "id");
        // the SDK reads the account's token as the reply's accountName (UserInfoResult, AccountInfo3)
        info.accountName = info.token;
        info.nickname = optString(user, "nickname");
        info.avatarUrl = optString(user, "avatar");
        info.realName = optString(user, "realname");
        info.accountType = optInt(user, "account_type", -1);
        info.refreshToken = optString(user, "refresh_token");
        info.sessionId = optString(user, "session_id");
        info.expireTime = optLong(user, "expire_time");
        info.bindState = optInt(user, "bind_state");
        info.retryCount = optInt(user, "retry_count", -1);
        info.verified = optBoolean(user, "verified");
        info.enabled = optBoolean(user, "enabled"); // the account must set a password first (AuthManager.handleLoginResponse)
        JSONObject guest = optObject(response, "guest");
        if (guest != null) {
            info.guestInfo = new GuestInfo(optString(guest, "id"), optString(guest, "token"));
            info.guestInfo.message = optString(guest, "message");
            info.guestInfo.module = optString(guest, "module");
        }
        return info;
    }

    abstract void addFields(ArrayList<HostRecord> arrayList);

    /** The login reply a web page hands back as its access code (its JSON), or null when it is none. */
    public static UserInfoResponse parseUserInfo(String accessCode) {
        try {
            return parseUser(new JSONObject(accessCode));
        } catch (Exception e) {
            return null;
        }
    }

    /** The token a web page hands back on a refresh: the "token" of its JSON, or the text itself. */
    public static String extractToken(String refreshed) {
        try {
            return optString(new JSONObject(refreshed), "token");
        } catch (Exception e) {
            return refreshed;
        }
    }

    /** A login reply read as this class reads its own. */
    static UserInfoResponse parseUser(JSONObject response) throws JSONException {
        return new BaseAuthRequest(GET, "") {
            @Override
            void addFields(ArrayList<HostRecord> arrayList) {
            }
        }.parseResponse(null, response);
    }
}
