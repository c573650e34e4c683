package com.netease.gameforums.lib.im.client;

import com.netease.gameforums.baselib.interfaces.callbacks.ResultCallback2;

/**
 * 建立连接
 */
public final class ConnectingCallback implements ResultCallback2<Void> {

    private final IMClient connection;
    private final String host;
    private final int port;

    public ConnectingCallback(IMClient connection,String host,int port) {
        this.connection = connection;
        this.host = host;
        this.port = port;
    }

    @Override
    public final void onCall(Void result2) {
        connection.onConnectingCallback(host,port,result2);
    }
}
