/*
 * Payment request holding a uid, platform code, order id and payment callback; the callback
 * crosses intents as an id in the AuthManager payment registry, with -1 for none, and is looked up
 * again when the intent is read.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.netease.mpay.AuthManager;
import com.netease.mpay.PaymentCallback;

public class PaymentRequest2 extends BaseRequest2 {
    public String uid;
    public int platform;
    public String orderId;
    public PaymentCallback payCallback;

    public PaymentRequest2(Intent intent) {
        super(intent);
        uid = getStringParam(intent, IntentExtra.UID);
        // The platform stays a raw int on both sides.
        platform = getIntParam(intent, IntentExtra.PLATFORM);
        orderId = getStringParam(intent, IntentExtra.ORDER_ID);
        long callbackId = getLongParam(intent, IntentExtra.PAY_CALLBACK_ID);
        payCallback = callbackId == -1 ? null : AuthManager.getInstance().paymentCallbacks.get(callbackId);
    }

    public PaymentRequest2(@NonNull BaseParams params, String uid, int platform, String gameOrderId, @NonNull PaymentCallback callback) {
        super(params);
        this.uid = uid;
        this.platform = platform;
        this.orderId = gameOrderId;
        payCallback = callback;
    }

    @Override
    protected void writeExtras(@NonNull Bundle bundle) {
        putString(bundle, IntentExtra.UID, uid);
        putInt(bundle, IntentExtra.PLATFORM, platform);
        putString(bundle, IntentExtra.ORDER_ID, orderId);
        // The callback is registered anew on each write, so every bundle built from this request
        // carries the id register returns at that moment; a null callback writes -1, which reads
        // back as null.
        putLong(bundle, IntentExtra.PAY_CALLBACK_ID, payCallback == null ? -1 : AuthManager.getInstance().paymentCallbacks.register(payCallback));
    }
}
