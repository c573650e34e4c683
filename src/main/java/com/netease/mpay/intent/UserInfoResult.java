/*
 * Result with code 1002 that carries a signed-in user's details back to the caller. All three
 * non-private constructors funnel into one private positional constructor: one reads each field
 * from the Intent's extras, one copies an AccountInfo3, and one copies fields from a
 * UserInfoResponse. writeTo stores every field under its own key, so fromResult can rebuild the
 * object from the Intent on the caller's side.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.server.response.UserInfoResponse;
import com.netease.mpay.login.model.AccountInfo3;

public class UserInfoResult extends ActivityResult {
    public String devId;
    public String uid;
    public String token;
    public int loginType;
    public String bindUid;
    public String clientUsername;
    public String nickname;
    public String avatarUrl;
    public boolean realnameSet;
    public int mobileBindStatus;
    public boolean needAas;
    public String extAccessToken;
    public int platform;
    /**
     * Only the Intent constructor can set this to true; the AccountInfo3 and UserInfoResponse
     * constructors both pass false.
     */
    public boolean isUsed;
    public String extInfoJson;

    protected UserInfoResult(Intent intent) {
        // Arguments must follow the private constructor's parameter order, which differs from the
        // field order: extAccessToken and extInfoJson come before platform, isUsed and needAas.
        // Swapping two arguments of the same type, such as two strings, still compiles but fills
        // the wrong fields.
        this(BaseRequest2.getStringParam(intent, IntentExtra.RESULT_DEV_ID),
                BaseRequest2.getStringParam(intent, IntentExtra.RESULT_UID),
                BaseRequest2.getStringParam(intent, IntentExtra.RESULT_TOKEN),
                BaseRequest2.getIntParam(intent, IntentExtra.RESULT_LOGIN_TYPE),
                BaseRequest2.getStringParam(intent, IntentExtra.RESULT_BIND_UID),
                BaseRequest2.getStringParam(intent, IntentExtra.RESULT_CLIENT_USERNAME),
                BaseRequest2.getStringParam(intent, IntentExtra.RESULT_NICKNAME),
                BaseRequest2.getStringParam(intent, IntentExtra.RESULT_AVATAR_URL),
                BaseRequest2.getBooleanParam(intent, IntentExtra.RESULT_REALNAME_SET),
                BaseRequest2.getIntParam(intent, IntentExtra.RESULT_MOBILE_BIND_STATUS),
                BaseRequest2.getStringParam(intent, IntentExtra.RESULT_EXT_ACCESS_TOKEN),
                BaseRequest2.getStringParam(intent, IntentExtra.RESULT_EXT_INFO_JSON),
                BaseRequest2.getIntParam(intent, IntentExtra.RESULT_PLATFORM),
                BaseRequest2.getBooleanParam(intent, IntentExtra.RESULT_IS_USED),
                BaseRequest2.getBooleanParam(intent, IntentExtra.RESULT_NEED_AAS));
    }

    public UserInfoResult(String devId, AccountInfo3 accountInfo) {
        // Takes every field from the account except isUsed, which is false here; needAas is passed
        // last to match the parameter list.
        this(devId, accountInfo.uid, accountInfo.token, accountInfo.loginType, accountInfo.bindUid, accountInfo.clientUsername,
                accountInfo.nickname, accountInfo.avatarUrl, accountInfo.realnameSet, accountInfo.mobileBindStatus,
                accountInfo.extAccessToken, accountInfo.extInfoJson, accountInfo.platform, false, accountInfo.needAas);
    }

    public UserInfoResult(String devId, UserInfoResponse response) {
        // Passes fields of the response by position into the private constructor, with isUsed
        // fixed at false.
        this(devId, response.mobile, response.accountName, response.bindState, response.secondaryToken,
                response.dialogMessage, response.realName, response.avatarUrl, response.loginFlagG,
                response.loginCount, response.sessionId, response.smsHint, response.accountType, false,
                response.loginFlagH);
    }

    private UserInfoResult(String devId, String uid, String token, int loginType, String bindUid, String clientUsername, String nickname,
                          String avatarUrl, boolean realnameSet, int mobileBindStatus, String extAccessToken, String extInfoJson, int platform,
                          boolean isUsed, boolean needAas) {
        // This constructor is the only place that assigns the fields and sets code 1002. A new
        // field needs a parameter here, plus matching changes in each caller and in writeTo.
        super(1002);
        this.devId = devId;
        this.uid = uid;
        this.token = token;
        this.loginType = loginType;
        this.bindUid = bindUid;
        this.clientUsername = clientUsername;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.realnameSet = realnameSet;
        this.mobileBindStatus = mobileBindStatus;
        this.extAccessToken = extAccessToken;
        this.extInfoJson = extInfoJson;
        this.platform = platform;
        this.isUsed = isUsed;
        this.needAas = needAas;
    }

    @Override
    void writeTo(Bundle bundle) {
        // Each key here must match the one the Intent constructor reads; otherwise the rebuilt
        // result will not receive that value.
        BaseRequest2.putString(bundle, IntentExtra.RESULT_DEV_ID, devId);
        BaseRequest2.putString(bundle, IntentExtra.RESULT_UID, uid);
        BaseRequest2.putString(bundle, IntentExtra.RESULT_TOKEN, token);
        BaseRequest2.putInt(bundle, IntentExtra.RESULT_LOGIN_TYPE, loginType);
        BaseRequest2.putString(bundle, IntentExtra.RESULT_BIND_UID, bindUid);
        BaseRequest2.putString(bundle, IntentExtra.RESULT_CLIENT_USERNAME, clientUsername);
        BaseRequest2.putString(bundle, IntentExtra.RESULT_NICKNAME, nickname);
        BaseRequest2.putString(bundle, IntentExtra.RESULT_AVATAR_URL, avatarUrl);
        BaseRequest2.putBoolean(bundle, IntentExtra.RESULT_REALNAME_SET, realnameSet);
        BaseRequest2.putInt(bundle, IntentExtra.RESULT_MOBILE_BIND_STATUS, mobileBindStatus);
        BaseRequest2.putString(bundle, IntentExtra.RESULT_EXT_ACCESS_TOKEN, extAccessToken);
        BaseRequest2.putString(bundle, IntentExtra.RESULT_EXT_INFO_JSON, extInfoJson);
        BaseRequest2.putInt(bundle, IntentExtra.RESULT_PLATFORM, platform);
        BaseRequest2.putBoolean(bundle, IntentExtra.RESULT_IS_USED, isUsed);
        BaseRequest2.putBoolean(bundle, IntentExtra.RESULT_NEED_AAS, needAas);
    }
}
