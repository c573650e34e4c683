/*
 * Request for the mobile registration screen: beside the auth extras it carries the preferred
 * account, uid, entry source and a SettingsResponse whose flags and agreement texts are flattened
 * into separate extras. The reading constructor builds a fresh SettingsResponse from those keys,
 * so only the six fields written here survive the trip.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.netease.mpay.server.response.SettingsResponse;

public class MobileRegisterRequest extends AuthCallbackRequest {

    public String preferAccount;
    public String uid;
    /**
     * Written as its LoginSource code only when non-null; on reading, any out-of-range code maps
     * to LOGIN through fromCode.
     */
    public SmsLoginRequest.LoginSource loginFrom;

    @NonNull
    public SettingsResponse response;

    public MobileRegisterRequest(Intent intent) {
        super(intent);

        preferAccount = getStringParam(intent, IntentExtra.PREFER_ACCOUNT);
        uid = getStringParam(intent, IntentExtra.UID);
        loginFrom = SmsLoginRequest.LoginSource.fromCode(getIntParam(intent, IntentExtra.MOBILE_LOGIN_FROM));
        response = new SettingsResponse();
        // REGISTED is also used by SmsLoginRequest, where it holds VerifyFlags.required instead.
        response.registered = getBooleanParam(intent, IntentExtra.REGISTED);
        response.regAgreement = getStringParam(intent, IntentExtra.REG_AGREEMENT);
        response.privacyAgreement = getStringParam(intent, IntentExtra.PRIVACY_AGREEMENT);
        // The preferred code page is stored under PRIOR_MODE.
        response.preferredMethod = getIntParam(intent, IntentExtra.PRIOR_MODE);
        // IS_SMS_ENABLE pairs with allowsMethodOne and IS_VVC_ENABLE with allowsMethodTwo;
        // writeExtras uses the same pairing, so changing one side alone swaps the two flags.
        response.allowsMethodOne = getBooleanParam(intent, IntentExtra.IS_SMS_ENABLE);
        response.allowsMethodTwo = getBooleanParam(intent, IntentExtra.IS_VVC_ENABLE);
    }

    public MobileRegisterRequest(AuthCallbackRequest request, String preferAccount, String uid, SmsLoginRequest.LoginSource loginFrom, SettingsResponse response) {
        super(request);
        this.preferAccount = preferAccount;
        this.uid = uid;
        this.loginFrom = loginFrom;
        // Kept by reference, not copied; a null argument is replaced by an empty SettingsResponse
        // so the field stays non-null.
        this.response = response == null ? new SettingsResponse() : response;
    }

    @Override
    protected void writeExtras(@NonNull Bundle bundle) {
        super.writeExtras(bundle);
        putString(bundle, IntentExtra.PREFER_ACCOUNT, preferAccount);
        putString(bundle, IntentExtra.UID, uid);
        if (loginFrom != null) {
            putInt(bundle, IntentExtra.MOBILE_LOGIN_FROM, loginFrom.toCode());
        }
        if (response != null) {
            putBoolean(bundle, IntentExtra.REGISTED, response.registered);
            putInt(bundle, IntentExtra.PRIOR_MODE, response.preferredMethod);
            putBoolean(bundle, IntentExtra.IS_VVC_ENABLE, response.allowsMethodTwo);
            putBoolean(bundle, IntentExtra.IS_SMS_ENABLE, response.allowsMethodOne);
            putString(bundle, IntentExtra.REG_AGREEMENT, response.regAgreement);
            putString(bundle, IntentExtra.PRIVACY_AGREEMENT, response.privacyAgreement);
        }
    }
}
