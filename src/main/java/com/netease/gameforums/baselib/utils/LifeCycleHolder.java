package com.netease.gameforums.baselib.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * 在宿主（LifecycleOwner，或 Context 所属的 Activity）停止、恢复时回调 onStop、onResume，销毁时回调一次 onDestroy
 */
public class LifeCycleHolder<T> implements LifecycleEventObserver {
    private T value;
    private Callback<T> callback;

    public abstract static class Callback<T> {
        public void onDestroy(@Nullable T value) {
        }

        public void onStop(@Nullable T value) {
        }

        public void onResume(@Nullable T value) {
        }
    }

    private LifeCycleHolder(T value, Callback<T> callback) {
        this.value = value;
        this.callback = callback;
    }

    /**
     * @return 宿主没有生命周期时为 null
     */
    @Nullable
    public static <T> LifeCycleHolder<T> handle(@Nullable Object owner, @Nullable T value, @NonNull Callback<T> callback) {
        if (owner instanceof Context) {
            owner = ActivityUtil.getActivity((Context) owner);
        }
        if (!(owner instanceof LifecycleOwner)) {
            return null;
        }
        LifeCycleHolder<T> holder = new LifeCycleHolder<>(value, callback);
        ((LifecycleOwner) owner).getLifecycle().addObserver(holder);
        return holder;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_STOP) {
            callback.onStop(value);
        } else if (event == Lifecycle.Event.ON_RESUME) {
            callback.onResume(value);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this);
            callback.onDestroy(value);
            value = null;
        }
    }
}
