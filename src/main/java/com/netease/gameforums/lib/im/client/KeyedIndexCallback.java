package com.netease.gameforums.lib.im.client;

import com.netease.gameforums.baselib.interfaces.callbacks.ResultCallback2;

/**
 * 建立连接
 */
public final class KeyedIndexCallback implements ResultCallback2<Void> {

    private final IMClient connection;
    private final String key;
    private final int index;

    public KeyedIndexCallback(IMClient connection,String key,int index) {
        this.connection = connection;
        this.key = key;
        this.index = index;
    }

    @Override
    public final void onCall(Void result2) {
        connection.onConnectingCallback(key,index,result2);
    }
}
