package com.netease.cc.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.cc.utils.network.NetworkChangeState;
import com.netease.cc.utils.network.ValueCallback;

/**
 * The current network, and listeners of the network changes NetworkChangeManager broadcasts.
 */
public class NetworkMonitor {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        return getNetworkStateEnum(context) == NetworkChangeState.WIFI;
    }

    public static boolean isMobileNetwork(Context context) {
        return getNetworkStateEnum(context) == NetworkChangeState.MOBILE;
    }

    private static NetworkChangeState getNetworkStateEnum(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NetworkChangeState.DISCONNECTED;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkChangeState.WIFI : NetworkChangeState.MOBILE;
    }

    /** The NetworkChangeState ordinal, as the state change broadcast carries it. */
    public static int getNetworkState(Context context) {
        return getNetworkStateEnum(context).ordinal();
    }

    /** 0 none, 1 Wi-Fi, 2, 3 or 4 for a 2G, 3G or 4G (and later) mobile network. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 3;
            default:
                return 4;
        }
    }

    /**
     * Calls back with each state NetworkChangeManager broadcasts; unregister the returned receiver
     * from LocalBroadcastManager.
     */
    public static BroadcastReceiver register(Context context, final ValueCallback<NetworkChangeState> callback) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int state = intent.getIntExtra("network_state", NetworkChangeState.DISCONNECTED.ordinal());
                callback.onValue(NetworkChangeState.values()[state]);
            }
        };
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(receiver, new IntentFilter("com.netease.cc.network.inner.state.change"));
        return receiver;
    }
}
