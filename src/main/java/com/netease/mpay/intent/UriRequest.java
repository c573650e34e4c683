/*
 * Passes a Uri and a ScopedWriteActivity.Callback2 to another activity; the Uri travels as a
 * Parcelable extra and the callback as an id in the AuthManager pending-callback registry.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.netease.mpay.AuthManager;
import com.netease.mpay.ScopedWriteActivity;

public class UriRequest extends BaseRequest2 {

    public Uri uri;
    public ScopedWriteActivity.Callback2 callback;

    public UriRequest(Intent intent) {
        super(intent);
        uri = (Uri) getParcelableParam(intent, IntentExtra.URI);
        long callbackId = getLongParam(intent, IntentExtra.PERMISSION_CALLBACK_ID);
        // An id of -1 means no callback and skips the lookup.
        callback = callbackId == -1 ? null : AuthManager.getInstance().pendingCallbacks.get(callbackId);
    }

    public UriRequest(BaseParams params, Uri uri, ScopedWriteActivity.Callback2 callback) {
        super(params);
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    protected void writeExtras(@NonNull Bundle bundle) {
        putParcelable(bundle, IntentExtra.URI, uri);
        // Registers the callback on each write and sends the id that register returns.
        putLong(bundle, IntentExtra.PERMISSION_CALLBACK_ID, AuthManager.getInstance().pendingCallbacks.register(callback));
    }
}
