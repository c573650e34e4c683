/*
 * Static error handlers for ResultCallback2. Every one of them, whatever its name, ends in
 * ignoreError, which does nothing with the callback or the error.
 */
package com.netease.gameforums.baselib.interfaces.callbacks;

public final class CallbackHelper {

    /**
     * {@code onError}的默认实现，不做任何处理
     *
     * @param callback 回调
     * @param error    错误信息
     * @param <T>      数据类型
     */
    public static <T> void ignoreError(ResultCallback2<T> callback, Throwable error) {
    }

    /**
     * Alias of ignoreError, as are the two methods below.
     */
    public static <T> void handleError(ResultCallback2<T> callback, Throwable error) {
        ignoreError(callback, error);
    }

    public static <T> void onError(ResultCallback2<T> callback, Throwable error) {
        ignoreError(callback, error);
    }

    public static <T> void defaultOnError(ResultCallback2<T> callback, Throwable error) {
        ignoreError(callback, error);
    }
}
