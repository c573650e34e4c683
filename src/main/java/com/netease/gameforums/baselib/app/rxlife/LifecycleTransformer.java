package com.netease.gameforums.baselib.app.rxlife;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * 在生命周期发出指定事件时结束上游
 */
public class LifecycleTransformer<T> implements LifecycleBinder<T> {
    private final Observable<?> until;

    LifecycleTransformer(Observable<?> until) {
        this.until = until;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.takeUntil(until);
    }
}
