/*
 * Abstract base that adds a polling interval and a polling timeout as longs under their own keys.
 * A missing extra reads as -1 for each. Subclasses call super.writeExtras first and then write
 * their own fields.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

abstract public class PollingRequest extends BaseRequest2 {
    public long pollingInterval;
    public long pollingTimeout;

    public PollingRequest(BaseParams params, long pollingInterval, long pollingTimeout) {
        super(params);
        this.pollingInterval = pollingInterval;
        this.pollingTimeout = pollingTimeout;
    }

    public PollingRequest(Intent intent) {
        super(intent);
        // Absent extras give -1 for both values.
        this.pollingInterval = getLongParam(intent, IntentExtra.POLLING_INTERVAL);
        this.pollingTimeout = getLongParam(intent, IntentExtra.POLLING_TIMEOUT);
    }

    @Override
    protected void writeExtras(@NonNull Bundle bundle) {
        putLong(bundle, IntentExtra.POLLING_INTERVAL, this.pollingInterval);
        putLong(bundle, IntentExtra.POLLING_TIMEOUT, this.pollingTimeout);
    }
}
