/*
 * Sends an order id and a PaymentCallback to another screen. A callback cannot go into a bundle,
 * so writeExtras registers it in AuthManager's paymentCallbacks and stores the returned id. The
 * Intent constructor looks that id up again, with -1 meaning no callback.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.netease.mpay.AuthManager;
import com.netease.mpay.PaymentCallback;

public class PaymentRequest extends BaseRequest2 {

    public String orderId;

    public PaymentCallback callback;

    public PaymentRequest(@NonNull BaseParams params, String orderId, @NonNull PaymentCallback callback) {
        super(params);
        this.orderId = orderId;
        this.callback = callback;
    }

    public PaymentRequest(Intent intent) {
        super(intent);
        this.orderId = getStringParam(intent, IntentExtra.ORDER_ID);

        long callbackId = getLongParam(intent, IntentExtra.PAY_CALLBACK_ID);
        // The -1 default for a missing id, or the -1 written for a null callback, leaves the
        // callback null.
        this.callback = callbackId != -1 ? AuthManager.getInstance().paymentCallbacks.get(callbackId) : null;
    }

    @Override
    protected void writeExtras(@NonNull Bundle bundle) {
        putString(bundle, IntentExtra.ORDER_ID, this.orderId);

        // Registration happens on every call, so each toBundle adds another registry entry for the
        // same callback.
        putLong(bundle, IntentExtra.PAY_CALLBACK_ID, this.callback != null ? AuthManager.getInstance().paymentCallbacks.register(this.callback) : -1);
    }
}
