/*
 * Sends a SignPayChannelCallback across an Intent as a registry id, looked up again on read.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.netease.mpay.AuthManager;
import com.netease.mpay.SignPayChannelCallback;

public class SignPayChannelRequest extends BaseRequest2 {
    public SignPayChannelCallback callback;

    public SignPayChannelRequest(BaseParams params, SignPayChannelCallback callback) {
        super(params);
        this.callback = callback;
    }

    public SignPayChannelRequest(Intent intent) {
        super(intent);

        long callbackId = getLongParam(intent, IntentExtra.SIGN_PAY_CHANNEL_CALLBACK);
        this.callback = callbackId != -1 ? AuthManager.getInstance().signPayChannelCallbacks.get(callbackId) : null;
    }

    @Override
    protected void writeExtras(@NonNull Bundle bundle) {
        // The key is always written, with -1 for a null callback. A non-null callback is
        // registered again on each call.
        putLong(bundle, IntentExtra.SIGN_PAY_CHANNEL_CALLBACK, this.callback != null ? AuthManager.getInstance().signPayChannelCallbacks.register(this.callback) : -1);
    }
}
