package com.netease.mpay.login.model;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.netease.mpay.server.response.UserInfoResponse;

import java.util.HashMap;

/**
 * One stored account of a game: who it is (uid, name, tokens), how it signed in (loginType,
 * channel, extras such as login_by_sms) and its usage (lastLoginTime, useCount). Stored in the
 * account store as a model map (K holds the keys). The fields carry the names their callers use.
 */
public class AccountInfo3 extends CloneableModel {

    public String id, uid, userId, accountId, accountKey, accountName, username, displayName, clientUsername, nickname, realName, mobile, token, sessionToken, secondaryToken, sessionId, bindUid, avatarUrl, smsHint, extAccessToken, extInfoJson, roleName, roleValue, statusText, statusExtra, welcomeName, welcomeDetail, loginUrl, popupKey;
    public int ext, extraData, type, loginType, accountType, avatarType, channel, platform, loginCount, retryCount, useCount, mobileBindStatus, realnameStatus, bindHintMode;
    public long lastLoginTime, balance;
    public boolean current, isCurrent, loggedIn, verified, complete, refreshed, selected, active, removable, realnameSet, realnameVerified, identityVerified, needAas, loginFlagG, loginFlagH, bindEnabled, bindVerified;
    public HashMap<String, String> extras;

    public AccountInfo3() {
        this.retryCount = -1;
        // nothing sets the bind hint mode: a guest is asked to bind by the timing rules (0 never, 2 always)
        this.bindHintMode = 1;
        this.extras = new HashMap<>();
    }

    /**
     * An account made from a login response. UserInfoResult reads the response in the same
     * slots: uid from mobile, token from accountName, loginType from bindState, and so on.
     */
    public AccountInfo3(UserInfoResponse response, boolean loggedIn, boolean verified) {
        this();
        this.uid = this.userId = this.accountId = this.accountKey = this.mobile = response.mobile;
        this.token = this.sessionToken = this.accountName = response.accountName;
        this.loginType = response.bindState;
        this.bindUid = this.secondaryToken = response.secondaryToken;
        this.clientUsername = this.displayName = this.username = response.dialogMessage;
        this.nickname = this.realName = response.realName;
        this.avatarUrl = response.avatarUrl;
        this.realnameSet = this.loginFlagG = response.loginFlagG;
        this.needAas = this.loginFlagH = response.loginFlagH;
        this.mobileBindStatus = this.loginCount = response.loginCount;
        this.extAccessToken = this.sessionId = response.sessionId;
        this.extInfoJson = this.smsHint = response.smsHint;
        this.type = this.platform = this.accountType = response.accountType;
        this.retryCount = response.retryCount;
        this.loginUrl = response.loginUrl;
        this.loggedIn = loggedIn;
        this.verified = verified;
        this.refreshed = true;
        this.complete = true;
    }

    /** The name to show: the display name, else the account name, else the uid. */
    public String getDisplayName() {
        return !TextUtils.isEmpty(displayName) ? displayName : !TextUtils.isEmpty(accountName) ? accountName : uid;
    }

    /** The account to sign in with: the mobile when it has one (or when mobileFirst), else the account name. */
    public String getAccount(boolean mobileFirst) {
        return (mobileFirst || TextUtils.isEmpty(accountName)) && !TextUtils.isEmpty(mobile) ? mobile : accountName;
    }

    /** The user name, with the display name added in brackets when full and the two differ. */
    public String formatUsername(boolean full) {
        String name = !TextUtils.isEmpty(username) ? username : getDisplayName();
        return full && !TextUtils.isEmpty(displayName) && !TextUtils.equals(displayName, name) ? name + "(" + displayName + ")" : name;
    }

    /** The last login as relative text ("5 minutes ago"), or null before the first login. */
    @Nullable
    public String getLastLoginTime(Context context) {
        return lastLoginTime > 0 ? DateUtils.getRelativeTimeSpanString(lastLoginTime, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString() : null;
    }

    /** The login page url; with fallbackToMobile the mobile stands in when there is none. */
    public String getLoginUrl(boolean fallbackToMobile) {
        return !TextUtils.isEmpty(loginUrl) || !fallbackToMobile ? loginUrl : mobile;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    /** Records in extras how this login happened (login_by_sms ...). */
    public void applyLoginOptions(@Nullable LoginHelper.SmsLoginOptions options) {
        if (options != null) {
            extras.putAll(new LoginHelper.ParamBuilder().buildSmsParams(options));
        }
    }

    @Override
    public AccountInfo3 copy() {
        AccountInfo3 account = (AccountInfo3) cloneObject();
        if (account != null) {
            account.extras = copyMap(extras);
        }
        return account;
    }

    @Override
    void serialize(HashMap<String, String> map) {
        putAll(map, extras);
        putString(map, K.ID, id);
        putString(map, K.UID, uid);
        putString(map, K.USER_ID, userId);
        putString(map, K.ACCOUNT_ID, accountId);
        putString(map, K.ACCOUNT_KEY, accountKey);
        putString(map, K.ACCOUNT_NAME, accountName);
        putString(map, K.USERNAME, username);
        putString(map, K.DISPLAY_NAME, displayName);
        putString(map, K.CLIENT_USERNAME, clientUsername);
        putString(map, K.NICKNAME, nickname);
        putString(map, K.REAL_NAME, realName);
        putString(map, K.MOBILE, mobile);
        putString(map, K.TOKEN, token);
        putString(map, K.SESSION_TOKEN, sessionToken);
        putString(map, K.SECONDARY_TOKEN, secondaryToken);
        putString(map, K.SESSION_ID, sessionId);
        putString(map, K.BIND_UID, bindUid);
        putString(map, K.AVATAR_URL, avatarUrl);
        putString(map, K.SMS_HINT, smsHint);
        putString(map, K.EXT_ACCESS_TOKEN, extAccessToken);
        putString(map, K.EXT_INFO_JSON, extInfoJson);
        putString(map, K.ROLE_NAME, roleName);
        putString(map, K.ROLE_VALUE, roleValue);
        putString(map, K.STATUS_TEXT, statusText);
        putString(map, K.STATUS_EXTRA, statusExtra);
        putString(map, K.WELCOME_NAME, welcomeName);
        putString(map, K.WELCOME_DETAIL, welcomeDetail);
        putString(map, K.LOGIN_URL, loginUrl);
        putString(map, K.POPUP_KEY, popupKey);
        putInt(map, K.EXT, ext);
        putInt(map, K.EXTRA_DATA, extraData);
        putInt(map, K.TYPE, type);
        putInt(map, K.LOGIN_TYPE, loginType);
        putInt(map, K.ACCOUNT_TYPE, accountType);
        putInt(map, K.AVATAR_TYPE, avatarType);
        putInt(map, K.CHANNEL, channel);
        putInt(map, K.PLATFORM, platform);
        putInt(map, K.LOGIN_COUNT, loginCount);
        putInt(map, K.RETRY_COUNT, retryCount);
        putInt(map, K.USE_COUNT, useCount);
        putInt(map, K.MOBILE_BIND_STATUS, mobileBindStatus);
        putInt(map, K.REALNAME_STATUS, realnameStatus);
        putInt(map, K.BIND_HINT_MODE, bindHintMode);
        putLong(map, K.LAST_LOGIN_TIME, lastLoginTime);
        putLong(map, K.BALANCE, balance);
        putBoolean(map, K.CURRENT, current);
        putBoolean(map, K.IS_CURRENT, isCurrent);
        putBoolean(map, K.LOGGED_IN, loggedIn);
        putBoolean(map, K.VERIFIED, verified);
        putBoolean(map, K.COMPLETE, complete);
        putBoolean(map, K.REFRESHED, refreshed);
        putBoolean(map, K.SELECTED, selected);
        putBoolean(map, K.ACTIVE, active);
        putBoolean(map, K.REMOVABLE, removable);
        putBoolean(map, K.REALNAME_SET, realnameSet);
        putBoolean(map, K.REALNAME_VERIFIED, realnameVerified);
        putBoolean(map, K.IDENTITY_VERIFIED, identityVerified);
        putBoolean(map, K.NEED_AAS, needAas);
        putBoolean(map, K.LOGIN_FLAG_G, loginFlagG);
        putBoolean(map, K.LOGIN_FLAG_H, loginFlagH);
        putBoolean(map, K.BIND_ENABLED, bindEnabled);
        putBoolean(map, K.BIND_VERIFIED, bindVerified);
    }

    @Override
    void deserialize(HashMap<String, String> map, ModelLoader.LoadContext ctx) {
        id = removeString(map, K.ID);
        uid = removeString(map, K.UID);
        userId = removeString(map, K.USER_ID);
        accountId = removeString(map, K.ACCOUNT_ID);
        accountKey = removeString(map, K.ACCOUNT_KEY);
        accountName = removeString(map, K.ACCOUNT_NAME);
        username = removeString(map, K.USERNAME);
        displayName = removeString(map, K.DISPLAY_NAME);
        clientUsername = removeString(map, K.CLIENT_USERNAME);
        nickname = removeString(map, K.NICKNAME);
        realName = removeString(map, K.REAL_NAME);
        mobile = removeString(map, K.MOBILE);
        token = removeString(map, K.TOKEN);
        sessionToken = removeString(map, K.SESSION_TOKEN);
        secondaryToken = removeString(map, K.SECONDARY_TOKEN);
        sessionId = removeString(map, K.SESSION_ID);
        bindUid = removeString(map, K.BIND_UID);
        avatarUrl = removeString(map, K.AVATAR_URL);
        smsHint = removeString(map, K.SMS_HINT);
        extAccessToken = removeString(map, K.EXT_ACCESS_TOKEN);
        extInfoJson = removeString(map, K.EXT_INFO_JSON);
        roleName = removeString(map, K.ROLE_NAME);
        roleValue = removeString(map, K.ROLE_VALUE);
        statusText = removeString(map, K.STATUS_TEXT);
        statusExtra = removeString(map, K.STATUS_EXTRA);
        welcomeName = removeString(map, K.WELCOME_NAME);
        welcomeDetail = removeString(map, K.WELCOME_DETAIL);
        loginUrl = removeString(map, K.LOGIN_URL);
        popupKey = removeString(map, K.POPUP_KEY);
        ext = removeInt(map, K.EXT, 0);
        extraData = removeInt(map, K.EXTRA_DATA, 0);
        type = removeInt(map, K.TYPE, 0);
        loginType = removeInt(map, K.LOGIN_TYPE, 0);
        accountType = removeInt(map, K.ACCOUNT_TYPE, 0);
        avatarType = removeInt(map, K.AVATAR_TYPE, 0);
        channel = removeInt(map, K.CHANNEL, 0);
        platform = removeInt(map, K.PLATFORM, 0);
        loginCount = removeInt(map, K.LOGIN_COUNT, 0);
        retryCount = removeInt(map, K.RETRY_COUNT, -1);
        useCount = removeInt(map, K.USE_COUNT, 0);
        mobileBindStatus = removeInt(map, K.MOBILE_BIND_STATUS, 0);
        realnameStatus = removeInt(map, K.REALNAME_STATUS, 0);
        bindHintMode = removeInt(map, K.BIND_HINT_MODE, 1);
        lastLoginTime = removeLong(map, K.LAST_LOGIN_TIME, 0);
        balance = removeLong(map, K.BALANCE, 0);
        current = removeFlag(map, K.CURRENT);
        isCurrent = removeFlag(map, K.IS_CURRENT);
        loggedIn = removeFlag(map, K.LOGGED_IN);
        verified = removeFlag(map, K.VERIFIED);
        complete = removeFlag(map, K.COMPLETE);
        refreshed = removeFlag(map, K.REFRESHED);
        selected = removeFlag(map, K.SELECTED);
        active = removeFlag(map, K.ACTIVE);
        removable = removeFlag(map, K.REMOVABLE);
        realnameSet = removeFlag(map, K.REALNAME_SET);
        realnameVerified = removeFlag(map, K.REALNAME_VERIFIED);
        identityVerified = removeFlag(map, K.IDENTITY_VERIFIED);
        needAas = removeFlag(map, K.NEED_AAS);
        loginFlagG = removeFlag(map, K.LOGIN_FLAG_G);
        loginFlagH = removeFlag(map, K.LOGIN_FLAG_H);
        bindEnabled = removeFlag(map, K.BIND_ENABLED);
        bindVerified = removeFlag(map, K.BIND_VERIFIED);
        // What no field claimed stays in extras and is written back on the next serialize.
        extras = map;
    }

    /**
     * Keys of the stored format: short numbers from "100" on, apart from the names extras
     * uses.
     */
    static class K {
        static final String ID = "100";
        static final String UID = "101";
        static final String USER_ID = "102";
        static final String ACCOUNT_ID = "103";
        static final String ACCOUNT_KEY = "104";
        static final String ACCOUNT_NAME = "105";
        static final String USERNAME = "106";
        static final String DISPLAY_NAME = "107";
        static final String CLIENT_USERNAME = "108";
        static final String NICKNAME = "109";
        static final String REAL_NAME = "110";
        static final String MOBILE = "111";
        static final String TOKEN = "112";
        static final String SESSION_TOKEN = "113";
        static final String SECONDARY_TOKEN = "114";
        static final String SESSION_ID = "115";
        static final String BIND_UID = "116";
        static final String AVATAR_URL = "117";
        static final String SMS_HINT = "118";
        static final String EXT = "119";
        static final String EXTRA_DATA = "120";
        static final String EXT_ACCESS_TOKEN = "121";
        static final String EXT_INFO_JSON = "122";
        static final String ROLE_NAME = "123";
        static final String ROLE_VALUE = "124";
        static final String STATUS_TEXT = "125";
        static final String STATUS_EXTRA = "126";
        static final String WELCOME_NAME = "127";
        static final String WELCOME_DETAIL = "128";
        static final String LOGIN_URL = "129";
        static final String TYPE = "130";
        static final String LOGIN_TYPE = "131";
        static final String ACCOUNT_TYPE = "132";
        static final String AVATAR_TYPE = "133";
        static final String CHANNEL = "134";
        static final String PLATFORM = "135";
        static final String LOGIN_COUNT = "136";
        static final String RETRY_COUNT = "137";
        static final String USE_COUNT = "138";
        static final String MOBILE_BIND_STATUS = "139";
        static final String REALNAME_STATUS = "140";
        static final String BIND_HINT_MODE = "141";
        static final String LAST_LOGIN_TIME = "142";
        static final String BALANCE = "143";
        static final String CURRENT = "144";
        static final String IS_CURRENT = "145";
        static final String LOGGED_IN = "146";
        static final String VERIFIED = "147";
        static final String COMPLETE = "148";
        static final String REFRESHED = "149";
        static final String SELECTED = "150";
        static final String ACTIVE = "151";
        static final String REMOVABLE = "152";
        static final String REALNAME_SET = "153";
        static final String REALNAME_VERIFIED = "154";
        static final String IDENTITY_VERIFIED = "155";
        static final String NEED_AAS = "156";
        static final String LOGIN_FLAG_G = "157";
        static final String LOGIN_FLAG_H = "158";
        static final String BIND_ENABLED = "159";
        static final String BIND_VERIFIED = "160";
        static final String POPUP_KEY = "161";
    }
}
