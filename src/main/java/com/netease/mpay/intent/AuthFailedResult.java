/*
 * Result with code 1006 that carries no extras; fromResult builds it for that code.
 */
package com.netease.mpay.intent;

import android.os.Bundle;

public class AuthFailedResult extends ActivityResult {
    public AuthFailedResult() {
        super(1006);
    }

    @Override
    void writeTo(Bundle bundle) {}
}
