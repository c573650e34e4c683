package com.netease.gameforums.baselib.interfaces.callbacks;

/**
 * 自带回调值的 ResultCallback2：回调时以 getValue() 的值调用 onCall
 */
public interface ButterKnifeBinder<T> extends ResultCallback2<T> {
    T getValue();
}
