/*
 * Result with code 1011 carrying a SignOutcome. The outcome is sent as the enum's ordinal and
 * turned back into an enum by indexing values().
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

public class SignResult extends ActivityResult {
    public SignOutcome signResult;

    protected SignResult(Intent intent) {
        super(1011);
        try {
            // Any index outside 0..2, including a negative one, throws
            // ArrayIndexOutOfBoundsException, which is caught here as IndexOutOfBoundsException,
            // and the outcome falls back to UNKNOWN.
            signResult = SignOutcome.values()[BaseRequest2.getIntParam(intent, IntentExtra.RESULT_SIGN_INTERNAL_RESULT)];
        } catch (IndexOutOfBoundsException e) {
            signResult = SignOutcome.UNKNOWN;
        }
    }

    public SignResult(SignOutcome signResult) {
        super(1011);
        this.signResult = signResult;
    }

    @Override
    void writeTo(Bundle bundle) {
        // Reordering the enum constants would change what each sent ordinal means to the receiver.
        BaseRequest2.putInt(bundle, IntentExtra.RESULT_SIGN_INTERNAL_RESULT, signResult.ordinal());
    }

    public enum SignOutcome {
        UNKNOWN,
        SUCCESS,
        FAILURE;

        /**
         * These codes differ from the ordinals sent in the bundle: SUCCESS is ordinal 1 but code
         * 0, FAILURE is ordinal 2 but code 1, and UNKNOWN is ordinal 0 but code 2.
         */
        public int getCode() {
            switch (this) {
                case SUCCESS:
                    return 0;
                case FAILURE:
                    return 1;
                default:
                    return 2;
            }
        }
    }
}
