/*
 * A polling request that also carries a SignMethod parcelable and an order id. The polling values
 * are written first through super.writeExtras, and the constructors read both sets back under the
 * same keys.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.server.response.SignMethods;

public class SignMethodPollRequest extends PollingRequest {
    public SignMethods.SignMethod signMethod;

    public String orderId;

    public SignMethodPollRequest(BaseParams params, long pollingInterval, long pollingTimeout, SignMethods.SignMethod signMethod, String orderId) {
        super(params, pollingInterval, pollingTimeout);
        this.signMethod = signMethod;
        this.orderId = orderId;
    }

    public SignMethodPollRequest(Intent intent) {
        super(intent);

        // A missing sign method reads as null.
        this.signMethod = (SignMethods.SignMethod)getParcelableParam(
                intent, IntentExtra.SIGN_METHOD);
        this.orderId = getStringParam(intent, IntentExtra.ORDER_ID);
    }

    @Override
    protected void writeExtras(Bundle bundle) {
        super.writeExtras(bundle);
        putParcelable(bundle, IntentExtra.SIGN_METHOD, this.signMethod);
        putString(bundle, IntentExtra.ORDER_ID, this.orderId);
    }
}
