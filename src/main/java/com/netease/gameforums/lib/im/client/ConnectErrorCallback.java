/*
 * Adapts a connection-error result into a call on IMClient.onConnectErrorCallback, passing the
 * exception captured when this callback was built together with the result.
 */
package com.netease.gameforums.lib.im.client;

import com.netease.gameforums.baselib.interfaces.callbacks.ResultCallback2;
import com.netease.gameforums.lib.im.exceptions.IMConnectException;

/**
 * 建立连接错误
 */
public final class ConnectErrorCallback implements ResultCallback2<Void> {

    private final IMClient connection;
    /**
     * Fixed at construction, so every call of this callback reports the same exception.
     */
    private final IMConnectException exception;

    public ConnectErrorCallback(IMClient connection,IMConnectException exception) {
        this.connection = connection;
        this.exception = exception;
    }

    @Override
    public final void onCall(final Void result1) {
        this.connection.onConnectErrorCallback(exception,result1);
    }

}
