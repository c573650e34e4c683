/*
 * Request for the SMS login screens: besides the auth extras it carries the preferred account,
 * uid, the screen the flow came from and a VerifyFlags object spread over three boolean extras.
 * LoginSource maps that origin to and from an int code for the bundle.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.netease.mpay.server.response.VerifyFlags;

public class SmsLoginRequest extends AuthCallbackRequest {

    public String preferAccount;
    public String uid;
    public LoginSource loginFrom;

    @NonNull
    public VerifyFlags response;

    public SmsLoginRequest(Intent intent) {
        super(intent);

        preferAccount = getStringParam(intent, IntentExtra.PREFER_ACCOUNT);
        uid = getStringParam(intent, IntentExtra.UID);
        loginFrom = LoginSource.fromCode(getIntParam(intent, IntentExtra.MOBILE_LOGIN_FROM));
        // Fresh flags from the intent: REGISTED fills required, FORCE_SMS passed and PREFER_SMS
        // skippable, matching the pairing in writeExtras.
        response = new VerifyFlags();
        response.required = getBooleanParam(intent, IntentExtra.REGISTED);
        response.passed = getBooleanParam(intent, IntentExtra.FORCE_SMS);
        response.skippable = getBooleanParam(intent, IntentExtra.PREFER_SMS);
    }

    public SmsLoginRequest(AuthCallbackRequest request, String preferAccount, String uid, LoginSource loginFrom, VerifyFlags response) {
        super(request);
        this.preferAccount = preferAccount;
        this.uid = uid;
        this.loginFrom = loginFrom;
        // Null flags become an empty VerifyFlags so the field stays non-null.
        this.response = response == null ? new VerifyFlags() : response;
    }

    public SmsLoginRequest(SmsLoginRequest request) {
        super(request);
        this.preferAccount = request.preferAccount;
        this.uid = request.uid;
        this.loginFrom = request.loginFrom;
        // Shares the same VerifyFlags object with the source, so changing one request's flags
        // changes the other's.
        this.response = request.response;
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
            putBoolean(bundle, IntentExtra.REGISTED, response.required);
            putBoolean(bundle, IntentExtra.FORCE_SMS, response.passed);
            putBoolean(bundle, IntentExtra.PREFER_SMS, response.skippable);
        }
    }

    /**
     * The code is the ordinal: LOGIN 0, PREPAY 1, USER_CENTER 2. Adding or reordering constants
     * changes what stored codes mean.
     */
    public enum LoginSource {
        LOGIN,
        PREPAY,
        USER_CENTER;

        public int toCode() {
            return ordinal();
        }

        public static LoginSource fromCode(int code) {
            LoginSource ret;
            try {
                ret = LoginSource.values()[code];
            } catch (Exception e) {
                ret = LOGIN;
            }
            return ret;
        }
    }
}
