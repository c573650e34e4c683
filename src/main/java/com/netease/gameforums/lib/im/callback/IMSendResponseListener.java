/*
 * Base for a listener waiting for a send response of type T, with a mutable timeout defaulting to
 * 5000. isMatch accepts data only while not destroyed and only when its runtime type matches T,
 * which Netty's TypeParameterMatcher resolves from the subclass's type argument. The Fragment and
 * Context constructors register the listener with a lifecycle. On ON_DESTROY it marks itself
 * destroyed and unregisters, so later responses no longer match.
 */
package com.netease.gameforums.lib.im.callback;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.netease.gameforums.baselib.utils.ActivityUtil;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.im.BaseIMSendResponseListener;

import io.netty.util.internal.TypeParameterMatcher;

public abstract class IMSendResponseListener<T> implements BaseIMSendResponseListener<T> {
    public long timeout = 5000;

    /**
     * Resolved once per instance from the concrete subclass, so a subclass must fix T for the
     * lookup to find it.
     */
    protected final TypeParameterMatcher matcher = TypeParameterMatcher.find(this, IMSendResponseListener.class, "T");

    public IMSendResponseListener() {
    }

    public IMSendResponseListener(Fragment fragment) {
        this();
        if (fragment != null) {
            fragment.getLifecycle().addObserver(this);
        }
    }

    public IMSendResponseListener(Context context) {
        this();
        // Registers only when the context resolves to an activity that is a LifecycleOwner;
        // otherwise destroyed never becomes true.
        Activity activity = ActivityUtil.getActivity(context);
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(this);
        }
    }

    /**
     * Volatile so a write from the lifecycle callback is visible to threads calling isMatch.
     */
    private volatile boolean destroyed;

    @Override
    public long getTimeOut() {
        return timeout;
    }

    @Override
    public final boolean isDestroy() {
        return destroyed;
    }

    @Override
    public final boolean isMatch(Object data) {
        try {
            // A matcher exception is logged and treated as no match rather than thrown.
            return !destroyed && matcher.match(data);
        } catch (Exception e) {
            NELog.e(e);
            return false;
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            destroyed = true;
            source.getLifecycle().removeObserver(this);
        }
    }
}
