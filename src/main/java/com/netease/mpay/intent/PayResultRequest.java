/*
 * Adds a client-side pay status to a prepay order request, reading it from the Intent and writing
 * it after all parent extras.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

public class PayResultRequest extends PrepayOrderRequest {
    public int clientPayStatus;

    public PayResultRequest(Intent intent) {
        super(intent);
        clientPayStatus = getIntParam(intent, IntentExtra.CLIENT_PAY_STATUS);
    }

    /**
     * Goes through PrepayOrderRequest(PayRequest2), so the result has no deposit and prepay is
     * false.
     */
    public PayResultRequest(PayRequest2 src, int clientPayStatus) {
        super(src);
        this.clientPayStatus = clientPayStatus;
    }

    @Override
    protected void writeExtras(@NonNull Bundle bundle) {
        super.writeExtras(bundle);

        putInt(bundle, IntentExtra.CLIENT_PAY_STATUS, clientPayStatus);
    }
}
