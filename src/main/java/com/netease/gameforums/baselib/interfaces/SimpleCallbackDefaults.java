/*
 * Static no-op counterparts of SimpleCallback's default onStart and onError, taking the callback
 * first.
 */
package com.netease.gameforums.baselib.interfaces;

public final class SimpleCallbackDefaults {
    public static void $default$onStart(SimpleCallback callback) {
    }

    public static void $default$onError(SimpleCallback callback, Throwable error) {
    }
}
