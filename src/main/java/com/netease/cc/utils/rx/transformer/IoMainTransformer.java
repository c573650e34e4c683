/*
 * Transformer that subscribes upstream on the RxJava io scheduler and delivers items on the
 * Android main thread; the package-private constructor leaves ThreadTransformers to hand out
 * instances.
 */
package com.netease.cc.utils.rx.transformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * IO 线程转 MAIN 线程
 */
public class IoMainTransformer<T> implements ThreadTransformer<T> {

    IoMainTransformer() {}

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
