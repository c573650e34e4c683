/*
 * Listens for connectivity-change broadcasts and passes the new network type to
 * NetWorkManager.INSTANCE only when it differs from the last type this receiver recorded.
 */
package com.netease.gameforums.net.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.gameforums.baselib.utils.NetUtil;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.net.NetWorkManager;

/**
 * 网络变化广播接收器
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Last type seen, seeded in the constructor so the first broadcast is compared against the
     * state at the time the receiver was created.
     */
    private NetUtil.NetworkType networkType;

    public NetworkChangeReceiver() {
        this.networkType = NetUtil.getNetworkType();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), "android.net.conn.CONNECTIVITY_CHANGE")) {
            // Logs the previously stored type, not the new one.
            NELog.i(NetworkChangeReceiver.class.getName(), "net change" + networkType);
            NetUtil.NetworkType current = NetUtil.getNetworkType();
            // Broadcasts that bring no change of type are dropped here.
            if (current != this.networkType) {
                NetWorkManager.INSTANCE.onChange(current);
            }
            this.networkType = current;
        }
    }
}
