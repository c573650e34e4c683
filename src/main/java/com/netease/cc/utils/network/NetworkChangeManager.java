/*
 * Watches the device's network connectivity and rebroadcasts each change inside the app as a local
 * broadcast. After the manager is built with a Context, registerNetworkCallback must be called to
 * attach a ConnectivityManager callback, and this only happens on API 21 and later. Both the
 * available and the lost events read the current state from NetworkMonitor and pass it to
 * notifyStateChanged. That method debounces through UiHandler, keeping the single pending Runnable
 * in pendingNotify. The broadcast carries the action "com.netease.cc.network.inner.state.change"
 * and puts the state in the "network_state" int extra.
 */
package com.netease.cc.utils.network;

import app.util.thread.UiHandler;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.NetworkMonitor;

public class NetworkChangeManager {

    private final static String TAG = "CCNetworkChangeManager";

    private Context mContext;

    private Runnable pendingNotify;

    public NetworkChangeManager(Context context) {
        mContext = context;
    }

    public void registerNetworkCallback() {
        // With a null context there is nothing to query or broadcast through, so registration is
        // skipped after a warning.
        if (mContext == null) {
            Log.warn(TAG, "registerNetworkBroadcast() mContext can't be null!", true);
            return;
        }

        ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connManager == null) {
            return;
        }

        // NetworkCallback and NetworkRequest exist only from Lollipop on, so older devices
        // register nothing and never broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // An empty NetworkRequest.Builder applies no extra filters of its own. Any failure
                // from requestNetwork is logged and swallowed, and no callback is registered.
                connManager.requestNetwork(new NetworkRequest.Builder().build(),
                        new ConnectivityManager.NetworkCallback() {
                            @Override
                            public void onAvailable(Network network) {
                                // The callback receives only the Network, so the broadcast state
                                // comes from a fresh NetworkMonitor query rather than from that
                                // argument.
                                notifyStateChanged(NetworkMonitor.getNetworkState(mContext));
                                Log.debug(TAG, "onAvailable:" + NetworkMonitor.getNetworkState(mContext), true);
                            }

                            @Override
                            public void onLost(Network network) {
                                notifyStateChanged(NetworkMonitor.getNetworkState(mContext));
                                Log.debug(TAG, "onLost:" + NetworkMonitor.getNetworkState(mContext), true);
                            }
                        });
            } catch (Exception e) {
                Log.error(TAG, "request network error:", e, true);
            }
        }
    }

    // Only the last state reported within 300 ms is broadcast.
    private void notifyStateChanged(final int state) {
        // Cancelling the earlier Runnable is what drops stale states. For example, an onLost at 0
        // ms followed by an onAvailable at 100 ms leaves one broadcast, at about 400 ms, carrying
        // the later state.
        if (pendingNotify != null) {
            UiHandler.removeCallbacks(pendingNotify);
        }

        pendingNotify = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("com.netease.cc.network.inner.state.change");
                intent.putExtra("network_state", state);
                // The broadcast goes through LocalBroadcastManager, so only receivers registered
                // in this process see it.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        };

        UiHandler.postDelayed(pendingNotify, 300L);
    }

}
