package com.netease.cc.utils.rx.transformer;

import io.reactivex.OooOO0;
import io.reactivex.OooOOO0;

/**
 * IO 线程转 MAIN 线程
 */
public class IoMainTransformer<T> implements ThreadTransformer<T> {

    /**
     * Package-private; code outside this package shares the single instance from
     * ThreadTransformers.
     */
    IoMainTransformer() {}

    @Override
    public OooOOO0<T> OooO00o(OooOO0<T> upstream) {
        return upstream.OooO0O0(io.reactivex.OooOoO.OooO00o.OooO0O0()).OooO00o(io.reactivex.OooOOoo.OooO0O0.OooO00o.OooO00o());
    }

}
