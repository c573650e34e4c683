/*
 * Adds two boolean flags to the auth extras: whether to fall back to a token attempt when a login
 * fails, and whether to select a new account; both are written on every write and read back as
 * booleans.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

public class TokenRetryRequest extends AuthCallbackRequest {

    public boolean tryTokenIfFailed;

    public boolean selectNewAccount;

    public TokenRetryRequest(Intent intent) {
        super(intent);
        tryTokenIfFailed = getBooleanParam(intent, IntentExtra.TRY_TOKEN_IF_FAILED);
        selectNewAccount = getBooleanParam(intent, IntentExtra.SELECT_NEW_ACCOUNT);
    }

    public TokenRetryRequest(AuthCallbackRequest request, boolean tryTokenIfFailed, boolean selectNewAccount) {
        super(request);
        this.tryTokenIfFailed = tryTokenIfFailed;
        this.selectNewAccount = selectNewAccount;
    }

    @Override
    protected void writeExtras(@NonNull Bundle bundle) {
        super.writeExtras(bundle);
        putBoolean(bundle, IntentExtra.TRY_TOKEN_IF_FAILED, tryTokenIfFailed);
        putBoolean(bundle, IntentExtra.SELECT_NEW_ACCOUNT, selectNewAccount);
    }
}
