/*
 * Adds a username, uid and force-SMS flag to the auth extras for an SMS step keyed by username.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

public class SmsUsernameRequest extends AuthCallbackRequest {

    public String username;
    public String uid;
    public boolean forceSms;

    public SmsUsernameRequest(Intent intent) {
        super(intent);

        username = getStringParam(intent, IntentExtra.CLIENT_USERNAME);
        uid = getStringParam(intent, IntentExtra.UID);
        forceSms = getBooleanParam(intent, IntentExtra.FORCE_SMS);
    }

    /**
     * The arguments put uid before username, the reverse of the field order.
     */
    public SmsUsernameRequest(AuthCallbackRequest request, String uid, String username, boolean forceSms) {
        super(request);
        this.uid = uid;
        this.username = username;
        this.forceSms = forceSms;
    }

    @Override
    protected void writeExtras(@NonNull Bundle bundle) {
        super.writeExtras(bundle);
        putString(bundle, IntentExtra.CLIENT_USERNAME, username);
        putString(bundle, IntentExtra.UID, uid);
        // FORCE_SMS is the same key SmsLoginRequest uses for VerifyFlags.passed.
        putBoolean(bundle, IntentExtra.FORCE_SMS, forceSms);
    }
}
