/*
 * Abstract receiver of IM message batches, each paired with a string key, that can be tied to an
 * owner's lifecycle. When the owner is a LifecycleOwner, the receiver registers as its observer.
 * On ON_DESTROY it unregisters and clears its weak reference to the owner.
 */
package com.netease.gameforums.lib.im.callback;

import android.util.Pair;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.netease.gameforums.common.model.im.IMessage;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 监听IM消息
 */
public abstract class IMMessageReceiver implements LifecycleObserver {
    /**
     * Weak so the receiver does not keep the owner alive; it stays null with the no-argument
     * constructor.
     */
    private WeakReference<Object> ownerRef;


    public IMMessageReceiver() {
    }

    public IMMessageReceiver(Object lifecycleOwner) {
        ownerRef = new WeakReference<>(lifecycleOwner);
        if (lifecycleOwner instanceof LifecycleOwner) {
            ((LifecycleOwner) lifecycleOwner).getLifecycle().addObserver(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onActivityDestroy() {
        // Only observers registered by the owner constructor get this event, so ownerRef is set
        // here. A non-lifecycle owner, or one already collected, returns early.
        if (!(ownerRef.get() instanceof LifecycleOwner)) return;
        LifecycleOwner lifecycleOwner = (LifecycleOwner) ownerRef.get();
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().removeObserver(this);
        }
        ownerRef.clear();
    }

    /**
     * IM消息的回调接口
     */
    public abstract void onMessagesReceived(Pair<String, List<IMessage>> data);

}
