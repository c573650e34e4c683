/*
 * Result callback where only onCall is required; start and error hooks default to no-ops.
 */
package com.netease.gameforums.baselib.interfaces;

import androidx.annotation.Keep;

/**
 * 简易回调
 *
 * @param <T> 结果类型
 */
@Keep
public interface SimpleCallback<T> {
    default void onStart() {
    }

    void onCall(T t);

    default void onError(Throwable th) {
    }
}
