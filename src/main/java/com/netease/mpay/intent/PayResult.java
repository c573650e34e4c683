/*
 * Represents a payment outcome returned with result code 1009. Two ints travel in the extras:
 * internalResult, which selects the stage subclass, and nextStage, which isFinal compares with 1.
 * fromResult first builds a bare PayResult from the Intent and then calls resolveStage, which
 * reads the same Intent again into the matching subclass. Code that creates a result directly uses
 * a subclass's no-Intent constructor, and each of those sets nextStage to 1.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

public class PayResult extends ActivityResult {
    protected int internalResult;
    protected int nextStage;

    /**
     * Private, so only the nested subclasses and the Intent constructor can set both codes
     * directly.
     */
    private PayResult(int internalResult, int nextStage) {
        super(1009);
        this.internalResult = internalResult;
        this.nextStage = nextStage;
    }

    /**
     * Reads both codes with BaseRequest2.getIntParam under the same keys that writeTo stores them
     * under.
     */
    protected PayResult(Intent intent) {
        this(BaseRequest2.getIntParam(intent, IntentExtra.RESULT_PAY_INTERNAL_RESULT),
                BaseRequest2.getIntParam(intent, IntentExtra.RESULT_PAY_NEXT_STAGE));
    }

    // Picks the subclass matching the internal result code
    protected PayResult resolveStage(Intent intent) {
        // Starts from this, so codes with no subclass, such as 3 or 6, keep the generic PayResult.
        // Each matched branch builds a new object from the Intent, so subclass extras like the
        // prepay order id or message are read only there.
        PayResult result = this;
        if (0 == internalResult) {
            result = new PayStartResult(intent);
        } else if (1 == internalResult) {
            result = new PayDoneResult(intent);
        } else if (2 == internalResult) {
            result = new PayFailedResult(intent);
        } else if (5 == internalResult) {
            result = new PayCancelResult(intent);
        } else if (4 == internalResult) {
            result =  new PrepayResult(intent);
        } else if (9 == internalResult) {
            result = new PayPendingResult(intent);
        } else if (7 == internalResult) {
            result = new PayMessageResult(intent);
        } else if (8 == internalResult) {
            result = new PayRetryResult(intent);
        }
        return result;
    }

    @Override
    void writeTo(Bundle bundle) {
        BaseRequest2.putInt(bundle, IntentExtra.RESULT_PAY_INTERNAL_RESULT, internalResult);
        BaseRequest2.putInt(bundle, IntentExtra.RESULT_PAY_NEXT_STAGE, nextStage);
    }

    /**
     * Every constructor here that takes no Intent sets nextStage to 1, so only a result read from
     * an Intent can be non-final.
     */
    public boolean isFinal() {
        return 1 == nextStage;
    }

    /**
     * Folds internal codes into four statuses: 0 stays 0, 1 stays 1, 5 becomes 3, and every other
     * code, such as 2, 4, 7, 8 or 9, becomes 2.
     */
    public int getStatus() {
        switch (internalResult) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 5:
                return 3;
            default:
                return 2;
        }
    }

    /**
     * Stage for internal code 0. The private Intent constructor here and in the sibling stages is
     * reached only through resolveStage.
     */
    public static class PayStartResult extends PayResult {
        public PayStartResult() {
            super(0, 1);
        }

        private PayStartResult(Intent intent) {
            super(intent);
        }
    }

    /**
     * Stage for internal code 1, which getStatus reports as 1.
     */
    public static class PayDoneResult extends PayResult {
        public PayDoneResult() {
            super(1, 1);
        }

        private PayDoneResult(Intent intent) {
            super(intent);
        }
    }

    /**
     * Stage for internal code 2, which getStatus reports as 2.
     */
    public static class PayFailedResult extends PayResult {
        public PayFailedResult() {
            super(2, 1);
        }

        private PayFailedResult(Intent intent) {
            super(intent);
        }
    }

    /**
     * Stage for internal code 5, which getStatus reports as 3.
     */
    public static class PayCancelResult extends PayResult {
        public PayCancelResult() {
            super(5, 1);
        }

        private PayCancelResult(Intent intent) {
            super(intent);
        }
    }

    /**
     * Stage for internal code 4 carrying a prepay order id, a ticket and a track path. The setters
     * return this, so they can be chained after the no-argument constructor, which leaves all
     * three null.
     */
    public static class PrepayResult extends PayResult {
        public String prepayOrderId;
        public String prepayTicket;
        public String trackPath;

        public PrepayResult() {
            super(4, 1);
            prepayOrderId = null;
            prepayTicket = null;
            trackPath = null;
        }

        private PrepayResult(Intent intent) {
            super(intent);
            // Reads the three strings on top of the base codes, using the same keys writeTo stores
            // them under.
            prepayOrderId = BaseRequest2.getStringParam(intent, IntentExtra.RESULT_PAY_PREPAY_ORDER_ID);
            prepayTicket = BaseRequest2.getStringParam(intent, IntentExtra.RESULT_PAY_PREPAY_ECARD_TICKET);
            trackPath = BaseRequest2.getStringParam(intent, IntentExtra.RESULT_PAY_TRACK_PATH);
        }

        public PrepayResult setTrackPath(String trackPath) {
            this.trackPath = trackPath;
            return this;
        }

        @Override
        void writeTo(Bundle bundle) {
            // The base codes are written first, so resolveStage on the receiving side can pick
            // this subclass again from internal code 4.
            super.writeTo(bundle);
            BaseRequest2.putString(bundle, IntentExtra.RESULT_PAY_PREPAY_ORDER_ID, prepayOrderId);
            BaseRequest2.putString(bundle, IntentExtra.RESULT_PAY_PREPAY_ECARD_TICKET, prepayTicket);
            BaseRequest2.putString(bundle, IntentExtra.RESULT_PAY_TRACK_PATH, trackPath);
        }

        public PrepayResult setPrepayOrderId(String prepayOrderId) {
            this.prepayOrderId = prepayOrderId;
            return this;
        }

        public PrepayResult setPrepayTicket(String prepayEcardTicket) {
            this.prepayTicket = prepayEcardTicket;
            return this;
        }
    }

    /**
     * Stage for internal code 9, which getStatus reports as 2.
     */
    public static class PayPendingResult extends PayResult {
        public PayPendingResult() {
            super(9, 1);
        }

        private PayPendingResult(Intent intent) {
            super(intent);
        }
    }

    /**
     * Stage for internal code 7 with a message string, stored under RESULT_MESSAGE after the base
     * codes.
     */
    public static class PayMessageResult extends PayResult {
        public String message;

        private PayMessageResult(Intent intent) {
            super(intent);
            this.message = BaseRequest2.getStringParam(intent, IntentExtra.RESULT_MESSAGE);
        }

        public PayMessageResult(String message) {
            super(7, 1);
            this.message = message;
        }

        @Override
        void writeTo(Bundle bundle) {
            super.writeTo(bundle);
            BaseRequest2.putString(bundle, IntentExtra.RESULT_MESSAGE, message);
        }
    }

    /**
     * Stage for internal code 8, which getStatus reports as 2.
     */
    public static class PayRetryResult extends PayResult {
        public PayRetryResult() {
            super(8, 1);
        }

        private PayRetryResult(Intent intent) {
            super(intent);
        }
    }
}
