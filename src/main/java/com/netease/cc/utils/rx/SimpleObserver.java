/*
 * Base observer whose completion and error callbacks do nothing, so errors reaching it are
 * silently dropped.
 */
package com.netease.cc.utils.rx;

public abstract class SimpleObserver<T> extends io.reactivex.observers.DisposableObserver<T> {

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
    }
}
