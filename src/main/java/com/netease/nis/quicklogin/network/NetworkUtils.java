package com.netease.nis.quicklogin.network;

import android.net.Uri;
import android.util.Log;

import java.net.InetAddress;

public class NetworkUtils {

    public static void d(String msg) {
        Log.d("QuickLogin", msg);
    }

    public static String extractHost(String url) {
        return Uri.parse(url).getHost();
    }

    /**
     * The host's IPv4 address as the int requestRouteToHost takes (first octet lowest), or -1.
     */
    public static int lookupHost(String host) {
        try {
            byte[] a = InetAddress.getByName(host).getAddress();
            return (a[3] & 0xff) << 24 | (a[2] & 0xff) << 16 | (a[1] & 0xff) << 8 | (a[0] & 0xff);
        } catch (Exception e) {
            return -1;
        }
    }
}
