/*
 * Adds a preferred account and a reason string to the auth-callback extras, both passed as plain
 * string extras.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

public class LoginHintRequest extends AuthCallbackRequest {

    public String preferAccount;

    /**
     * Separate from ActionRequest.reason, though both use the REASON key.
     */
    public String reason;

    public LoginHintRequest(Intent intent) {
        super(intent);
        preferAccount = getStringParam(intent, IntentExtra.PREFER_ACCOUNT);
        reason = getStringParam(intent, IntentExtra.REASON);
    }

    public LoginHintRequest(AuthCallbackRequest request, String preferAccount, String reason) {
        super(request);
        this.preferAccount = preferAccount;
        this.reason = reason;
    }

    @Override
    protected void writeExtras(@NonNull Bundle bundle) {
        super.writeExtras(bundle);
        putString(bundle, IntentExtra.PREFER_ACCOUNT, preferAccount);
        putString(bundle, IntentExtra.REASON, reason);
    }
}
