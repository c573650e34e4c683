/*
 * Tracks the device's active network type so that connectivity changes can pause or resume
 * scheduled work. A single shared instance is obtained through getInstance; init records the
 * starting type once, and onNetworkChanged is then called on each change. Each query helper reads
 * the active network afresh and treats any lookup failure as no network. onNetworkChanged compares
 * the new type with the stored one, tells TaskScheduler to stop tasks, restart them, or both, and
 * then stores the new type.
 */
package com.netease.pharos.network2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import app.log.DebugLog;
import sdk.core.internal.TaskScheduler;

public class NetworkStatusMonitor {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static NetworkStatusMonitor instance = null;
    // 0 = no network, 1 = WIFI, 2 = mobile
    private int lastNetworkType;
    /**
     * Makes init record the baseline only once; later init calls change nothing.
     */
    private boolean initialized = false;

    private NetworkStatusMonitor() {}

    public static NetworkStatusMonitor getInstance() {
        if (instance == null) {
            instance = new NetworkStatusMonitor();
        }
        return instance;
    }

    /**
     * Returns null when there is no active network or the system service lookup throws, and the
     * callers treat null as disconnected.
     */
    private NetworkInfo getNetworkInfo(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo();
        } catch (Exception e) {
            DebugLog.warn("NetworkStatus", "NetworkStatus [getNetworkInfo]= " + e);
            return null;
        }
    }

    private boolean isConnected(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected();
    }

    private boolean isWifiConnected(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private boolean isMobileConnected(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Without this call lastNetworkType keeps the int default 0, so the first connected change
     * counts as a reconnect and restarts all tasks.
     */
    public void init(Context context) {
        if (!initialized) {
            if (isWifiConnected(context)) {
                lastNetworkType = 1;
            } else if (isMobileConnected(context)) {
                lastNetworkType = 2;
            } else {
                lastNetworkType = 0;
            }
            initialized = true;
        }
    }

    public void onNetworkChanged(Context context) {
        DebugLog.info("NetworkStatus", "NetworkStatus [change]");
        boolean connected = isConnected(context);
        DebugLog.info("NetworkStatus", "NetworkStatus [change] "
                + "当前网络连接状态=" + connected + ", 之前的网络状态=" + lastNetworkType);
        int networkType;
        if (isWifiConnected(context)) {
            DebugLog.info("NetworkStatus", "连接的是WIFI网络");
            networkType = 1;
        } else if (isMobileConnected(context)) {
            DebugLog.info("NetworkStatus", "连接的是移动网络");
            networkType = 2;
        } else {
            networkType = 0;
        }

        // Only a drop from a known connected state stops tasks, so repeated no-network events do
        // not stop them again.
        if (lastNetworkType != 0 && !connected) {
            DebugLog.info("NetworkStatus", "没有网络连接," + "停止掉所有任务");
            TaskScheduler.getInstance().stopAllTasks();
        }

        if (lastNetworkType == 0 && connected) {
            DebugLog.info("NetworkStatus", "有网络连接，" + "重新启动所有任务");
            TaskScheduler.getInstance().restartAllTasks();
        }

        // For example, going from WIFI (1) to mobile (2) while connected stops and then restarts
        // all tasks. A connected network that is neither WIFI nor mobile gives type 0 and also
        // lands here.
        if (lastNetworkType != 0 && connected && networkType != lastNetworkType) {
            DebugLog.info("NetworkStatus", "网络状态发生了改变，" + "原来是" + lastNetworkType + ", 现在是" + networkType);
            TaskScheduler.getInstance().stopAllTasks();
            TaskScheduler.getInstance().restartAllTasks();
        }

        // Stored for the next comparison, including 0 when disconnected.
        lastNetworkType = networkType;
    }
}
