/*
 * Auth callback request that adds an int from value. The value is read from the Intent or given
 * alongside a base request, and writeExtras writes it after the base extras.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

public class SourceRequest extends AuthCallbackRequest {
    public int from;

    public SourceRequest(Intent intent) {
        super(intent);
        from = getIntParam(intent, IntentExtra.FROM);
        // A value of -1 read from the Intent is replaced by 1, so this constructor never leaves
        // from at -1; other values pass through unchanged.
        if (from == -1) {
            from = 1;
        }
    }

    public SourceRequest(AuthCallbackRequest baseRequest, int from) {
        super(baseRequest);
        this.from = from;
    }

    @Override
    protected void writeExtras(@NonNull Bundle bundle) {
        super.writeExtras(bundle);
        putInt(bundle, IntentExtra.FROM, from);
    }
}
