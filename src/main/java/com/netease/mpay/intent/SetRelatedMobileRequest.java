/*
 * Sends a MobileBindCallback across an Intent. The callback is registered in mobileBindCallbacks
 * and its id is written. Reading looks the id up, and an absent id gives a null callback.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.netease.mpay.AuthManager;
import com.netease.mpay.MobileBindCallback;

public class SetRelatedMobileRequest extends BaseRequest2 {

    public MobileBindCallback callback;

    public SetRelatedMobileRequest(BaseParams params, MobileBindCallback callback) {
        super(params);
        this.callback = callback;
    }

    public SetRelatedMobileRequest(Intent intent) {
        super(intent);

        long callbackId = getLongParam(intent, IntentExtra.SET_RELATED_MOBILE_CALLBACK);
        this.callback = callbackId != -1 ? AuthManager.getInstance().mobileBindCallbacks.get(callbackId) : null;
    }

    @Override
    protected void writeExtras(@NonNull Bundle bundle) {
        // Nothing is written for a null callback. The missing key then reads as -1, so the
        // callback comes back as null.
        if (this.callback != null) {
            putLong(bundle, IntentExtra.SET_RELATED_MOBILE_CALLBACK, AuthManager.getInstance().mobileBindCallbacks.register(this.callback));
        }
    }
}
