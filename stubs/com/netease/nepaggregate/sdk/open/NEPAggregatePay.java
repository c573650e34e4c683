// Stand-in for the maker's aggregate-pay SDK (com.netease.nepaggregate), which no registry serves:
// a plain billing stand-in; UnionPay is not available, so every order ends unpaid (CANCEL).
package com.netease.nepaggregate.sdk.open;

import android.app.Activity;

public class NEPAggregatePay {
    public NEPAggregatePay(Activity activity) {
    }

    public void unionPay(String orderInfo, NEPAggregatePayCallback callback) {
        callback.onResult(new NEPAggregatePayResult(NEPAggregatePayResult.PayCode.CANCEL, "UnionPay is not installed"));
    }
}
