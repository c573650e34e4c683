/*
 * Adapts a disconnection result into a call on IMClient.onDisconnectedCallback for the client
 * given at construction.
 */
package com.netease.gameforums.lib.im.client;

import com.netease.gameforums.baselib.interfaces.callbacks.ResultCallback2;

/**
 * 与服务器断开
 */
public final class DisconnectedCallback implements ResultCallback2<Void>  {

    private final IMClient connection;

    public DisconnectedCallback(IMClient connection) {
        this.connection = connection;
    }

    @Override
    public final void onCall(Void result2) {
        connection.onDisconnectedCallback(result2);
    }

}
