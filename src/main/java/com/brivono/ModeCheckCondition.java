package com.brivono;

import android.content.Context;

public final class ModeCheckCondition
        extends ConditionBase {
    private boolean forced = false;
    private Context context;

    public ModeCheckCondition(Context context) {
        this.context = context;
        this.forced = false;
    }

    @Override
    protected final boolean isAllowed() {
        // Network type code 1 is always allowed. Any other type depends on forced, which the
        // constructor sets to false.
        if (DeviceInfo.getActiveNetworkTypeCode(this.context) == 1) {
            return true;
        }
        return this.forced;
    }
}
