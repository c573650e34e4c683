/*
 * Adds a payment URL string to a prepay order request, written after the parent's extras.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

public class PayUrlRequest extends PrepayOrderRequest {
    public String payUrl;

    public PayUrlRequest(Intent intent) {
        super(intent);
        payUrl = getStringParam(intent, IntentExtra.PAY_URL);
    }

    public PayUrlRequest(PayRequest2 activityRequest, String payUrl) {
        super(activityRequest);
        this.payUrl = payUrl;
    }

    public PayUrlRequest(PrepayOrderRequest req, String payUrl) {
        // Passes req's own prepayOrder so the new request keeps the same order.
        super(req, req.prepayOrder);
        this.payUrl = payUrl;
    }

    @Override
    protected void writeExtras(@NonNull Bundle bundle) {
        super.writeExtras(bundle);
        putString(bundle, IntentExtra.PAY_URL, payUrl);
    }
}
