/*
 * Carries a message, a force flag and a SetRealnameCallback. The callback is registered in
 * setRealnameCallbacks and passed as an id. The short constructor sets force to false and message
 * to null.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.netease.mpay.AuthManager;
import com.netease.mpay.SetRealnameCallback;

public class SetRealnameRequest extends BaseRequest2 {
    public String message;
    public boolean force;
    public SetRealnameCallback callback;

    public SetRealnameRequest(BaseParams params, SetRealnameCallback callback) {
        super(params);
        this.callback = callback;
        this.force = false;
        this.message = null;
    }

    public SetRealnameRequest(boolean force, String message, BaseParams params, SetRealnameCallback callback) {
        super(params);
        this.callback = callback;
        this.force = force;
        this.message = message;
    }

    public SetRealnameRequest(Intent intent) {
        super(intent);
        // A missing id reads as -1, which leaves the callback null.
        long callbackId = getLongParam(intent, IntentExtra.SET_REALNAME_CALLBACK);
        callback = callbackId != -1 ? AuthManager.getInstance().setRealnameCallbacks.get(callbackId) : null;

        this.message = getStringParam(intent, IntentExtra.SET_REALNAME_MSG);
        // A missing extra reads as false.
        this.force = getBooleanParam(intent, IntentExtra.SET_REALNAME_FORCE);
    }

    @Override
    protected void writeExtras(@NonNull Bundle bundle) {
        // Message and force are written only together with a callback. Without a callback they
        // read back as null and false, whatever was set.
        if (callback != null) {
            putLong(bundle, IntentExtra.SET_REALNAME_CALLBACK, AuthManager.getInstance().setRealnameCallbacks.register(callback));
            putString(bundle, IntentExtra.SET_REALNAME_MSG, message);
            putBoolean(bundle, IntentExtra.SET_REALNAME_FORCE, force);
        }
    }
}
