/*
 * Adapts a successful-connection result into a call on IMClient.onConnectSuccessCallback for the
 * client given at construction.
 */
package com.netease.gameforums.lib.im.client;

import com.netease.gameforums.baselib.interfaces.callbacks.ResultCallback2;

/**
 * 连接到服务器
 */
public final class ConnectSuccessCallback implements ResultCallback2<Void> {

    private final IMClient connection;

    public ConnectSuccessCallback(IMClient connection) {
        this.connection = connection;
    }

    @Override
    public final void onCall(Void result2) {
        connection.onConnectSuccessCallback(result2);
    }
}
