package com.netease.gameforums.baselib.app.rxlife;

import io.reactivex.ObservableTransformer;

/**
 * 把数据流绑定到某个生命周期上的变换
 */
public interface LifecycleBinder<T> extends ObservableTransformer<T, T> {
}
