/*
 * Keeps registered IM receivers in one static list and hands every message batch to each non-null
 * receiver, in registration order, on the calling thread. A receiver equal to one already listed
 * is ignored, and this class offers no way to remove one.
 */
package com.netease.gameforums.lib.im.client;

import android.util.Pair;

import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.model.im.IMessage;
import com.netease.gameforums.lib.im.callback.IMMessageReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息分发器，分发消息到各个接收器中
 */
enum MessageDispatcher {
    INSTANCE;

    private static List<IMMessageReceiver> receivers = new ArrayList<>();

    public void addReceiver(IMMessageReceiver receiver) {
        NELog.i("MessageDispatcher", receiver);
        if (receivers.contains(receiver)) {
            NELog.e("MessageDispatcher", "已经注册过IMReceiver");
            return;
        }

        receivers.add(receiver);
    }

    /**
     * 分发消息
     *
     * @param items 将要分发的消息
     */
    public void dispatch(Pair<String, List<IMessage>> items) {
        for (final IMMessageReceiver receiver : receivers) {
            if (receiver != null) {
                receiver.onMessagesReceived(items);
            }
        }
    }
}
