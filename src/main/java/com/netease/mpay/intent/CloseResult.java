/*
 * Result with code 1005 that carries no extras; fromResult builds it for that code.
 */
package com.netease.mpay.intent;

import android.os.Bundle;

public class CloseResult extends ActivityResult {
    public CloseResult() {
        super(1005);
    }

    @Override
    void writeTo(Bundle bundle) {}
}
