/*
 * Result with code 1003 that carries no extras, the same code the fallback result reports.
 */
package com.netease.mpay.intent;

import android.os.Bundle;

public class DefaultResult extends ActivityResult {
    public DefaultResult() {
        super(1003);
    }

    @Override
    void writeTo(Bundle bundle) { }
}
