/*
 * Request for background login: it adds a load-action string and a background callback, which is
 * sent as a registry id and looked up again when the intent is read.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.netease.mpay.AuthManager;
import com.netease.mpay.BackgroundAuthenticationCallback;

public class BackgroundLoginRequest extends AuthCallbackRequest {

    public String loginLoadAction;
    public BackgroundAuthenticationCallback backgroundCallback;

    public BackgroundLoginRequest(Intent intent) {
        super(intent);
        loginLoadAction = getStringParam(intent, IntentExtra.LOGIN_LOAD_ACTION);
        long callbackId = getLongParam(intent, IntentExtra.BACKGROUND_AUTH_CALLBACK_ID);
        backgroundCallback = callbackId == -1
                ? null : AuthManager.getInstance().backgroundAuthCallbacks.get(callbackId);
    }

    public BackgroundLoginRequest(BaseParams params, String loadAction, BackgroundAuthenticationCallback backgroundCallback) {
        // No auth callback, designated uid or guest bind, so authCallbackId is -1.
        super(params, null, null, false);
        this.loginLoadAction = loadAction;
        this.backgroundCallback = backgroundCallback;
    }

    @Override
    protected void writeExtras(@NonNull Bundle bundle) {
        // Only this class's two keys are written here, since super.writeExtras is not called.
        putString(bundle, IntentExtra.LOGIN_LOAD_ACTION, loginLoadAction);
        if (backgroundCallback != null) {
            // Registers the background callback on every write and sends the id it returns; with
            // no callback the key is absent.
            putLong(bundle, IntentExtra.BACKGROUND_AUTH_CALLBACK_ID, AuthManager.getInstance().backgroundAuthCallbacks.register(backgroundCallback));
        }
    }
}
