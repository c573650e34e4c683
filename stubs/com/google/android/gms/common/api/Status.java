// Stand-in for Google Play services' call status (see com.google.android.gms.common.GoogleApiAvailability).
package com.google.android.gms.common.api;

public class Status {
    public boolean isSuccess() {
        return false;
    }
}
