package com.netease.cc.utils.rx.transformer;

import io.reactivex.ObservableTransformer;

/**
 * 上下游元素类型相同的 Rx 转换器接口
 */
public interface ThreadTransformer<T> extends ObservableTransformer<T, T> {
}
