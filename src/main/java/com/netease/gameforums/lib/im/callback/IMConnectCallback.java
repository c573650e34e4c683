/*
 * Callbacks for an IM connection: connect attempts with URL and retry count, errors, disconnect
 * and success; callInMainThread reports whether to deliver them on the main thread.
 */
package com.netease.gameforums.lib.im.callback;

import androidx.annotation.NonNull;

import com.netease.gameforums.lib.im.exceptions.IMConnectException;

public interface IMConnectCallback {
    void onConnecting(@NonNull String url, int retries);

    void onError(IMConnectException e);

    void onDisConnect();

    void onSuccess();
    boolean callInMainThread();
}
