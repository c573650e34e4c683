/*
 * Callback needing only onCall; errors go to CallbackHelper.ignoreError by default.
 */
package com.netease.gameforums.baselib.interfaces.callbacks;

public interface ResultCallback2<T> {

    void onCall(T t);

    default void onError(Throwable error) {
        CallbackHelper.ignoreError(this, error);
    }
}
