/*
 * Result with code 1007 that carries no extras; fromResult builds it for that code.
 */
package com.netease.mpay.intent;

import android.os.Bundle;

public class AuthCancelResult extends ActivityResult {
    public AuthCancelResult() {
        super(1007);
    }

    @Override
    void writeTo(Bundle bundle) {}
}
