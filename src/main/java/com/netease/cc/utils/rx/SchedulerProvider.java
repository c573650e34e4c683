/*
 * Supplies the per-type TrueFilterTransformer that RxRequests composes into its async chains.
 */
package com.netease.cc.utils.rx;

import com.netease.cc.utils.rx.transformer.TrueFilterTransformer;

public interface SchedulerProvider {

    <T> TrueFilterTransformer<T> transformer();

}
