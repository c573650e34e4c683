// Stand-in for Google Play services' pending call (see com.google.android.gms.common.GoogleApiAvailability):
// without Play services the call fails at once.
package com.google.android.gms.common.api;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
