// Stand-in for the MostOne open SDK's configuration (see MAuthApi): the app is not installed.
package com.mostone.open.sdk;

public class MConfigure {
    public static boolean isMOAppInstalled() {
        return false;
    }
}
