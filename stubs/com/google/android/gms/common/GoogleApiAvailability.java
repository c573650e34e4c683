// Stand-in for Google Play services (com.google.android.gms), a sign-in service: a plain stand-in
// for a device without Play services. isGooglePlayServicesAvailable answers SERVICE_MISSING, so
// mpay's Google login never starts; the other classes only let its code build.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }
}
