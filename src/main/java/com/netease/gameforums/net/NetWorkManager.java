/*
 * Enum singleton that tracks the last known network type and notifies registered
 * NetworkChangeListeners. init stores the host and the TLS key that NetClientManager uses as
 * keystore password, and wires a main-thread publisher. It then listens for network changes
 * through a ConnectivityManager callback, or otherwise through a NetworkChangeReceiver broadcast.
 * onChange notifies directly on the main thread and through the publisher elsewhere. Listeners
 * that are lifecycle owners are dropped automatically when destroyed.
 */
package com.netease.gameforums.net;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.netease.gameforums.baselib.other.livedata.NELiveData;
import com.netease.gameforums.baselib.utils.NetUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.net.broadcast.NetworkChangeListener;
import com.netease.gameforums.net.broadcast.NetworkChangeReceiver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 网络状态管理类，管理网络状态的监听
 */
public enum NetWorkManager {
    INSTANCE;

    public String releaseHost;
    public String sslKey;

    private static final String TAG = "NetWorkManager";
    private NELiveData<NetUtil.NetworkType> mainPublisher;

    private final List<NetworkChangeListener> mObservers = new ArrayList<>();
    /**
     * Read once when the enum is first used, before init runs; afterwards it is assigned only in
     * the network callback below.
     */
    private NetUtil.NetworkType lastType = NetUtil.getNetworkType();

    private void onChangeInternal(NetUtil.NetworkType type){
        for (NetworkChangeListener observer : mObservers) {
            if(observer != null){
                observer.onNetworkChanged(type);
            }
        }
    }

    /**
     * 获取上一次的网络变化类型
     *
     * @return NetworkType
     */
    public NetUtil.NetworkType getNetworkType() {
        return lastType;
    }

    public String getReleaseHost() { return releaseHost; }

    public String getSslKey() { return sslKey; }

    @SuppressLint("CheckResult")
    public void init(Application application, String releaseHost, String sslkey) {
        sslKey = sslkey;
        this.releaseHost = releaseHost;
        mainPublisher = new NELiveData<>();
        // The observer is registered forever and calls onChangeInternal. init must run before any
        // onChange from a background thread, or mainPublisher is still null.
        mainPublisher.observeForever(this::onChangeInternal);

        // The callback path requires an SDK newer than N; on N or lower, or without a
        // ConnectivityManager, the broadcast receiver below is used instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            ConnectivityManager cm = ((ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE));
            if (cm != null) {
                NetworkRequest request = new NetworkRequest.Builder()
                        .build();
                cm.requestNetwork(request, new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        NELog.i(TAG, "onAvailable");
                        NetUtil.NetworkType type = NetUtil.getNetworkType();
                        // Only a real change is reported; the same type seen twice in a row is
                        // skipped. onChange runs before lastType is updated, so a listener called
                        // synchronously that reads getNetworkType still sees the old type.
                        if (type != lastType) {
                            onChange(type);
                            lastType = type;
                        }
                    }

                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        NELog.i(TAG, "onLost");
                        // Here lastType is set before notifying, unlike in onAvailable, and
                        // repeated losses report DISABLE only once.
                        if (lastType != NetUtil.NetworkType.DISABLE) {
                            lastType = NetUtil.NetworkType.DISABLE;
                            onChange(NetUtil.NetworkType.DISABLE);
                        }
                    }
                });
                return;
            }
        }
        // 无法注册网络回调时，改用广播监听网络变化
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        application.registerReceiver(new NetworkChangeReceiver(), filter);
    }

    /**
     * 上一次获取的网络类型是否可用
     *
     * @return boolean
     */
    public boolean isNetworkAvailable() {
        return lastType != NetUtil.NetworkType.DISABLE;
    }

    public void onChange(NetUtil.NetworkType type) {
        if (ToolUtil.isMainThread()) {
            onChangeInternal(type);
        } else {
            mainPublisher.post(type);
        }
    }

    /**
     * 注册网络变化Observer
     */
    public void registerNetworkChangeObserver(NetworkChangeListener observer) {
        if (observer == null) {
            return;
        }

        // Duplicates are found by identity, so registering the same listener twice keeps one
        // entry.
        for (NetworkChangeListener mObserver : mObservers) {
            if (mObserver == observer) {
                return;
            }
        }
        if (observer instanceof LifecycleOwner) {
            LifecycleOwner owner = (LifecycleOwner) observer;
            // Lifecycle owners get a holder that removes them on ON_DESTROY, so they need no
            // explicit removal.
            owner.getLifecycle().addObserver(new LifeCycleHolder(owner));
        }
        mObservers.add(observer);
    }

    /**
     * 移除网络变化Observer
     */
    public void removeNetworkChangeObserver(NetworkChangeListener observer) {
        if (observer == null) {
            return;
        }

        for (NetworkChangeListener mObserver : mObservers) {
            if (mObserver == observer) {
                // Breaking right after the removal is required, because continuing the for-each
                // over a modified ArrayList would throw ConcurrentModificationException.
                mObservers.remove(mObserver);
                break;
            }
        }
    }

    private class LifeCycleHolder implements LifecycleObserver {
        /**
         * Held weakly. If the owner has already been collected, owner is null and nothing in the
         * loop matches, since null listeners are never registered.
         */
        WeakReference<LifecycleOwner> ownerRef;

        LifeCycleHolder(LifecycleOwner owner) {
            ownerRef = new WeakReference<>(owner);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        protected void onActivityDestroy() {
            LifecycleOwner owner = ownerRef.get();
            if (owner != null) {
                owner.getLifecycle().removeObserver(this);
            }
            // Only the owner being destroyed is removed here; other registered observers stay.
            Iterator<NetworkChangeListener> iterator = mObservers.iterator();
            // The explicit Iterator allows removal while walking the list.
            while (iterator.hasNext()) {
                NetworkChangeListener mObserver = iterator.next();
                if (mObserver == owner) {
                    iterator.remove();
                }
            }
        }
    }
}
