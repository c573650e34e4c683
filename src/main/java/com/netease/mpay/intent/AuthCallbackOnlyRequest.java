/*
 * Passes only an authentication callback between activities by storing it in the AuthManager
 * registry and sending its id, with -1 meaning no callback.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.netease.mpay.AuthManager;
import com.netease.mpay.AuthenticationCallback;

public class AuthCallbackOnlyRequest extends BaseRequest2 {

    public AuthenticationCallback authCallback;
    public long authCallbackId;

    public AuthCallbackOnlyRequest(Intent intent) {
        super(intent);
        authCallbackId = getLongParam(intent, IntentExtra.AUTH_CALLBACK_ID);
        // An id of -1 skips the registry lookup and leaves the callback null.
        authCallback = authCallbackId == -1 ? null : AuthManager.getInstance().authenticationCallbacks.get(authCallbackId);
    }

    public AuthCallbackOnlyRequest(@NonNull BaseParams params, AuthenticationCallback authCallback) {
        super(params);
        // Registering at construction fixes the id that writeExtras later puts in the bundle; a
        // null callback keeps -1 and is not registered.
        this.authCallbackId = authCallback == null ? -1 : AuthManager.getInstance().authenticationCallbacks.register(authCallback);
        this.authCallback = authCallback;
    }

    @Override
    protected void writeExtras(@NonNull Bundle bundle) {
        // With no callback the id key is left out of the bundle.
        if (authCallbackId != -1) {
            bundle.putLong(IntentExtra.AUTH_CALLBACK_ID.keyString(), authCallbackId);
        }
    }
}
