/*
 * Describes an order-polling request passed through an Intent: an optional order id, a sign
 * method, and a polling interval and timeout held as longs. The Intent constructor and writeExtras
 * mirror each other key by key, so any added field needs a read in one and a write in the other.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.mpay.server.response.SignMethods;

public class OrderPollingRequest extends BaseRequest2 {
    public @Nullable String orderId;
    public SignMethods.SignMethod signMethod;
    public long pollingInterval;
    public long pollingTimeout;

    public OrderPollingRequest(Intent intent) {
        super(intent);
        orderId = getStringParam(intent, IntentExtra.ORDER_ID);
        // The cast assumes the Parcelable under SIGN_METHOD is a SignMethod; because writeExtras
        // skips a null sign method, that key can be absent.
        signMethod = (SignMethods.SignMethod) getParcelableParam(intent, IntentExtra.SIGN_METHOD);
        pollingInterval = getLongParam(intent, IntentExtra.POLLING_INTERVAL);
        pollingTimeout = getLongParam(intent, IntentExtra.POLLING_TIMEOUT);
    }

    public OrderPollingRequest(BaseParams params, @Nullable String orderId, SignMethods.SignMethod signMethod, long pollingInterval, long pollingTimeout) {
        super(params);
        this.orderId = orderId;
        this.signMethod = signMethod;
        this.pollingInterval = pollingInterval;
        this.pollingTimeout = pollingTimeout;
    }

    @Override
    protected void writeExtras(@NonNull Bundle bundle) {
        // IntentExtra.ORDER_ID 的值可能为 null
        putString(bundle, IntentExtra.ORDER_ID, orderId);
        if (null != signMethod) {
            putParcelable(bundle, IntentExtra.SIGN_METHOD, signMethod);
        }
        putLong(bundle, IntentExtra.POLLING_INTERVAL, pollingInterval);
        putLong(bundle, IntentExtra.POLLING_TIMEOUT, pollingTimeout);
    }

    /**
     * TextUtils.isEmpty treats null and an empty string alike, so both give false here, while "A1"
     * gives true.
     */
    public boolean hasOrderId() {
        return !TextUtils.isEmpty(orderId);
    }
}
