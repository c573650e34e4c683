/*
 * Carries exactly one pay action: an OrderPay wrapping a ScanCodeResponse, or an OrderIndexPay
 * holding a uid and a ServerMessage. The action's kind is stored as a PayActionType ordinal under
 * QR_CODE_PAY_ACTION, and the Intent constructor uses it to choose which action to rebuild. A
 * missing or unknown type leaves action null.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.netease.mpay.Logger;
import com.netease.mpay.server.response.ScanCodeResponse;
import com.netease.mpay.server.response.ServerMessage;

public class PayRequest extends BaseRequest2 {

    public static abstract class PayAction {
        public abstract String getOrderId();

        /**
         * An OrderPay needs both a response and its account. An OrderIndexPay needs a non-empty
         * uid. Any other subclass is never valid.
         */
        public boolean isValid() {
            if (this instanceof OrderPay) {
                return ((OrderPay) this).orderResponse != null && ((OrderPay) this).orderResponse.account != null;
            } else if (this instanceof OrderIndexPay) {
                return !TextUtils.isEmpty(((OrderIndexPay) this).uid);
            } else {
                return false;
            }
        }
    }

    public static class OrderPay extends PayAction {
        public ScanCodeResponse orderResponse;

        public OrderPay(ScanCodeResponse orderResponse) {
            this.orderResponse = orderResponse;
        }

        /**
         * Returns the response account's uid, not orderResponse.orderId. It is null when the
         * response or account is missing.
         */
        @Override
        public String getOrderId() {
            return (null != orderResponse && null != orderResponse.account) ? orderResponse.account.uid : null;
        }
    }

    public static class OrderIndexPay extends PayAction {
        public String uid;
        public ServerMessage initPay;

        public OrderIndexPay(String uid, ServerMessage initPay) {
            this.uid = uid;
            this.initPay = initPay;
        }

        @Override
        public String getOrderId() {
            return uid;
        }
    }

    public static enum PayActionType {
        ORDER_PAY,
        ORDER_INDEX_PAY;

        /**
         * Out-of-range input, including the -1 read for a missing extra, is logged and gives null.
         * For example, 1 gives ORDER_INDEX_PAY and 2 gives null.
         */
        static PayActionType fromOrdinal(int ordinal) {
            PayActionType payActionType = null;
            try {
                payActionType = PayActionType.values()[ordinal];
            } catch (ArrayIndexOutOfBoundsException e) {
                Logger.log(e);
            }
            return payActionType;
        }
    }

    public PayAction action;

    public PayRequest(BaseParams params, PayAction action) {
        super(params);
        this.action = action;
    }

    public PayRequest(Intent intent) {
        super(intent);

        PayActionType actionType = PayActionType.fromOrdinal(getIntParam(intent, IntentExtra.QR_CODE_PAY_ACTION));
        if (null != actionType) {
            switch (actionType) {
                case ORDER_PAY:
                    // ScanCodeResponse reads its own extras from the same intent.
                    this.action = new OrderPay(ScanCodeResponse.fromIntent(intent));
                    break;
                case ORDER_INDEX_PAY:
                    this.action = new OrderIndexPay(
                            getStringParam(intent, IntentExtra.QR_CODE_USER_UID),
                            (ServerMessage) getSerializableParam(intent, IntentExtra.QR_CODE_INIT_PAY));
                    break;
                default:
                    this.action = null;
            }
        } else {
            this.action = null;
        }
    }

    /**
     * When action is null, nothing is written, so reading the bundle back yields a null action.
     * The base writeExtras is not called here.
     */
    @Override
    protected void writeExtras(@NonNull Bundle bundle) {
        if (null != action) {
            if (action instanceof OrderPay) {
                putInt(bundle, IntentExtra.QR_CODE_PAY_ACTION, PayActionType.ORDER_PAY.ordinal());
                ((OrderPay) action).orderResponse.writeTo(bundle);
            } else if (action instanceof OrderIndexPay) {
                putInt(bundle, IntentExtra.QR_CODE_PAY_ACTION, PayActionType.ORDER_INDEX_PAY.ordinal());
                putString(bundle, IntentExtra.QR_CODE_USER_UID, ((OrderIndexPay) action).uid);
                putSerializable(bundle, IntentExtra.QR_CODE_INIT_PAY, ((OrderIndexPay) action).initPay);
            }
        }
    }
}
