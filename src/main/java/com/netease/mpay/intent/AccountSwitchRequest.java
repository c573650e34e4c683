/*
 * Carries an account-switch request between activities. On top of the fields AuthCallbackRequest
 * handles, it adds a preferred account, a reason and a uid. One constructor reads them from an
 * Intent's extras, and writeExtras writes them back into a Bundle.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

public class AccountSwitchRequest extends AuthCallbackRequest {
    public String preferAccount;
    public String reason;
    public String uid;
    /** Whether the NetEase login page hides its register link. */
    public boolean hideRegister;

    public AccountSwitchRequest(Intent intent) {
        super(intent);
        preferAccount = getStringParam(intent, IntentExtra.PREFER_ACCOUNT);
        reason = getStringParam(intent, IntentExtra.REASON);
        uid = getStringParam(intent, IntentExtra.UID);
    }

    /**
     * Copies the base request's fields through the superclass and takes the three extra values
     * directly; the preferUsername argument is stored in preferAccount.
     */
    public AccountSwitchRequest(AuthCallbackRequest baseRequest, String preferUsername, String reason, String uid) {
        super(baseRequest);
        this.preferAccount = preferUsername;
        this.reason = reason;
        this.uid = uid;
    }

    @Override
    protected void writeExtras(@NonNull Bundle bundle) {
        // The superclass extras are written first, so the bundle also carries everything
        // AuthCallbackRequest holds before the three keys added here.
        super.writeExtras(bundle);
        putString(bundle, IntentExtra.PREFER_ACCOUNT, preferAccount);
        putString(bundle, IntentExtra.REASON, reason);
        putString(bundle, IntentExtra.UID, uid);
    }
}
