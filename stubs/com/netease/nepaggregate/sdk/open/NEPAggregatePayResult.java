// Stand-in for the aggregate-pay SDK's result (see NEPAggregatePay).
package com.netease.nepaggregate.sdk.open;

public class NEPAggregatePayResult {
    public enum PayCode {
        SUCCESS,
        FAIL,
        CANCEL
    }

    public final PayCode code;
    public final String message;

    public NEPAggregatePayResult(PayCode code, String message) {
        this.code = code;
        this.message = message;
    }
}
