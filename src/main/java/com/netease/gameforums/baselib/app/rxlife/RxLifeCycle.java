package com.netease.gameforums.baselib.app.rxlife;

import io.reactivex.Observable;

/**
 * Activity / Fragment 生命周期事件与按事件结束数据流的变换
 */
public class RxLifeCycle {

    public enum ActivityEvent {
        CREATE, START, RESUME, PAUSE, STOP, DESTROY
    }

    public enum FragmentEvent {
        ATTACH, CREATE, CREATE_VIEW, START, RESUME, PAUSE, STOP, DESTROY_VIEW, DESTROY, DETACH
    }

    public static <T, R> LifecycleTransformer<T> bindUntilEvent(Observable<R> lifecycle, R event) {
        return new LifecycleTransformer<>(lifecycle.filter(event::equals));
    }
}
