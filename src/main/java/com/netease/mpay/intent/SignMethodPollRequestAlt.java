/*
 * Same shape and same IntentExtra keys as SignMethodPollRequest: polling values plus a SignMethod
 * and an order id. A bundle written by either class can be read by the other.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.netease.mpay.server.response.SignMethods;

public class SignMethodPollRequestAlt extends PollingRequest {
    public SignMethods.SignMethod signMethod;

    public String orderId;

    public SignMethodPollRequestAlt(@NonNull BaseParams params, long pollingInterval, long pollingTimeout, SignMethods.SignMethod signMethod, String orderId) {
        super(params, pollingInterval, pollingTimeout);
        this.signMethod = signMethod;
        this.orderId = orderId;
    }

    public SignMethodPollRequestAlt(Intent intent) {
        super(intent);

        // A missing sign method reads as null; a present one is cast to SignMethods.SignMethod.
        this.signMethod = (SignMethods.SignMethod)getParcelableParam(
                intent, IntentExtra.SIGN_METHOD);
        this.orderId = getStringParam(intent, IntentExtra.ORDER_ID);
    }

    @Override
    protected void writeExtras(@NonNull Bundle bundle) {
        super.writeExtras(bundle);
        putParcelable(bundle, IntentExtra.SIGN_METHOD, this.signMethod);
        putString(bundle, IntentExtra.ORDER_ID, this.orderId);
    }
}
