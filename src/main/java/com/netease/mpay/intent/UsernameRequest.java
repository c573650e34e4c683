/*
 * Adds a single username string to the auth-callback extras, written after the parent's keys under
 * CLIENT_USERNAME.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

public class UsernameRequest extends AuthCallbackRequest {

    public String username;

    public UsernameRequest(Intent intent) {
        super(intent);
        username = getStringParam(intent, IntentExtra.CLIENT_USERNAME);
    }

    public UsernameRequest(AuthCallbackRequest request, String username) {
        super(request);
        this.username = username;
    }

    @Override
    protected void writeExtras(@NonNull Bundle bundle) {
        super.writeExtras(bundle);
        putString(bundle, IntentExtra.CLIENT_USERNAME, username);
    }
}
