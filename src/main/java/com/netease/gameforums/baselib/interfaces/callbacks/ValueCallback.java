package com.netease.gameforums.baselib.interfaces.callbacks;

public abstract class ValueCallback<T> implements ResultCallback2<T> {

    /**
     * Never assigned in this class, so getValue returns null until something in this package sets
     * it.
     */
    T value;

    public T getValue() {
        return value;
    }
}
