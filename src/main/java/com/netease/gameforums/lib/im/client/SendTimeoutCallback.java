/*
 * Forwards a timeout callback's Long value to the send-queue element it was built for, which
 * handles its own timeout.
 */
package com.netease.gameforums.lib.im.client;

import com.netease.gameforums.baselib.interfaces.callbacks.ResultCallback2;

/**
 * 将超时回调转给发送队列元素
 */
public final class SendTimeoutCallback implements ResultCallback2<Long> {

   private final MessageSendQueue.QueueElement callback;

    public SendTimeoutCallback(MessageSendQueue.QueueElement callback) {
        this.callback = callback;
    }

    @Override
    public final void onCall(Long result2) {
        callback.onTimeout(result2);
    }
}
