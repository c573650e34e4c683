/*
 * Request for a set-password step: carries a uid, username, token string, force flag and login
 * source beside the auth extras.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

public class TokenSetPassRequest extends AuthCallbackRequest {

    public boolean forceSetPass;
    public String uid;
    public String username;
    public String token;
    public SmsLoginRequest.LoginSource loginFrom;

    public TokenSetPassRequest(Intent intent) {
        super(intent);

        uid = getStringParam(intent, IntentExtra.UID);
        username = getStringParam(intent, IntentExtra.CLIENT_USERNAME);
        token = getStringParam(intent, IntentExtra.TOKEN);
        forceSetPass = getBooleanParam(intent, IntentExtra.FORCE_SET_PASS);
        // Out-of-range codes map to LOGIN through fromCode.
        loginFrom = SmsLoginRequest.LoginSource.fromCode(getIntParam(intent, IntentExtra.MOBILE_LOGIN_FROM));
    }

    public TokenSetPassRequest(AuthCallbackRequest request, String uid, String username, String token, boolean forceSetPass, SmsLoginRequest.LoginSource loginFrom) {
        super(request);
        this.uid = uid;
        this.username = username;
        this.token = token;
        this.forceSetPass = forceSetPass;
        this.loginFrom = loginFrom;
    }

    @Override
    protected void writeExtras(@NonNull Bundle bundle) {
        super.writeExtras(bundle);
        putString(bundle, IntentExtra.UID, uid);
        putString(bundle, IntentExtra.CLIENT_USERNAME, username);
        putString(bundle, IntentExtra.TOKEN, token);
        putBoolean(bundle, IntentExtra.FORCE_SET_PASS, forceSetPass);
        // A null source leaves the key out of the bundle.
        if (loginFrom != null) {
            putInt(bundle, IntentExtra.MOBILE_LOGIN_FROM, loginFrom.toCode());
        }
    }
}
