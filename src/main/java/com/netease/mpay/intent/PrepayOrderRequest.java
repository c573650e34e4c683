/*
 * Adds a prepay order id and price to a prepay request. Its getters choose between this prepay
 * data and the ordinary order id and channel name, depending on the prepay flag.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

public class PrepayOrderRequest extends PrepayRequest {
    public PrepayOrderInfo prepayOrder;

    public static class PrepayOrderInfo {
        public String prepayOrderId, prepayPrice;

        PrepayOrderInfo(Intent intent) {
            prepayOrderId = getStringParam(intent, IntentExtra.PREPAY_ORDER_ID);
            prepayPrice = getStringParam(intent, IntentExtra.PREPAY_PRICE);
        }

        public PrepayOrderInfo(String prepayOrderId, String prepayPrice) {
            this.prepayOrderId = prepayOrderId;
            this.prepayPrice = prepayPrice;
        }

        void putToBundle(Bundle bnd) {
            putString(bnd, IntentExtra.PREPAY_ORDER_ID, prepayOrderId);
            putString(bnd, IntentExtra.PREPAY_PRICE, prepayPrice);
        }
    }

    public PrepayOrderRequest(Intent intent) {
        super(intent);
        prepayOrder = new PrepayOrderInfo(intent);
    }

    public PrepayOrderRequest(PayRequest2 src) {
        // Wraps src in a PrepayFromRequest with a null source and a PrepayRequest with a null
        // deposit, so prepay is false. The prepay order is also null, so both getters fall through
        // to getOrderId and getChannelName.
        super(new PrepayRequest(new PrepayFromRequest(src, null), null), null);
    }

    public PrepayOrderRequest(PrepayRequest src, PrepayOrderInfo prepayOrder) {
        // Reuses the source's deposit. prepay is recomputed from whether that deposit is non-null
        // rather than copied from src.prepay.
        super(src, src.deposit);
        this.prepayOrder = prepayOrder;
    }

    @Override
    protected void writeExtras(@NonNull Bundle bundle) {
        super.writeExtras(bundle);

        if (prepayOrder != null) {
            prepayOrder.putToBundle(bundle);
        }
    }

    public String getPrepayOrderId() {
        // When prepay is true but there is no order info, this returns an empty string rather than
        // null.
        return prepay ? (prepayOrder != null ? prepayOrder.prepayOrderId : "") : getOrderId();
    }

    public String getPrepayPrice() {
        return prepay ? (prepayOrder != null ? prepayOrder.prepayPrice : "") : getChannelName();
    }
}
