package com.netease.mpay.intent;

import android.os.Bundle;

/**
 * Result with code 1008 that writes no extras.
 */
public class RetryResult extends ActivityResult {
    public RetryResult() {
        super(1008);
    }

    @Override
    void writeTo(Bundle bundle) { }
}
