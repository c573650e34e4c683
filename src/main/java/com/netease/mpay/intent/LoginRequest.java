/*
 * Auth callback request that adds one isLogin flag. The flag is read from the Intent's extras or
 * supplied alongside a base request, and writeExtras writes it after the base extras.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

public class LoginRequest extends AuthCallbackRequest {
    public boolean isLogin;

    public LoginRequest(Intent intent) {
        super(intent);
        isLogin = getBooleanParam(intent, IntentExtra.IS_LOGIN);
    }

    public LoginRequest(AuthCallbackRequest baseRequest, boolean isLogin) {
        super(baseRequest);
        this.isLogin = isLogin;
    }

    @Override
    protected void writeExtras(@NonNull Bundle bundle) {
        super.writeExtras(bundle);
        putBoolean(bundle, IntentExtra.IS_LOGIN, isLogin);
    }
}
