package com.netease.gameforums.net.rx;

import io.reactivex.ObservableTransformer;

/**
 * Gives the transformer a page applies to its requests (response check, schedulers, lifecycle).
 */
public interface TransformerProvider {
    <M> ObservableTransformer<M, M> createTransformer();
}
