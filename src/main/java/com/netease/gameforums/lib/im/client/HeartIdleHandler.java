/*
 * Watches the channel for read silence and loss, and asks IMClient to reconnect when needed.
 * idleCount counts reader-idle events in a row and is reset by any inbound read or a new
 * activation. A reconnect is only asked for while the app account is logged in.
 */
package com.netease.gameforums.lib.im.client;

import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.manager.login.LoginManager;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.IdleStateHandler;

/**
 * 心跳IdleHandler
 */

public class HeartIdleHandler extends IdleStateHandler {

    /**
     * Reader-idle events seen since the last read or activation.
     */
    private int idleCount;

    /**
     * Idle times are in seconds, as in IdleStateHandler's int constructor.
     */
    public HeartIdleHandler(int readerIdleTime, int writerIdleTime, int allIdleTime) {
        super(readerIdleTime, writerIdleTime, allIdleTime);
    }

    private void reconnectIfNeeded(){
        if (LoginManager.INSTANCE.isAppLogin()) {
            NELog.e("HeartIdleHandler", "链接断开，进行重连");
            IMClient.INSTANCE.reconnectIfNeeded();
        }else {
            NELog.e("HeartIdleHandler", "帐号退出,无需重连");
        }
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        NELog.i("HeartIdleHandler", "连接到服务器");
        idleCount = 0;
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        NELog.e("HeartIdleHandler", "链接断开");
        // A closed channel asks for a reconnect straight away, without waiting for idle events.
        reconnectIfNeeded();
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // Any inbound message proves the link is alive, so the idle streak starts over.
        idleCount = 0;
        super.channelRead(ctx, msg);
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        // Called first so the event still reaches later handlers in the pipeline.
        super.userEventTriggered(ctx, evt);
        if (evt instanceof IdleStateEvent) {
            IdleState state = ((IdleStateEvent) evt).state();
            if (state == IdleState.READER_IDLE) {
                idleCount++;
                // Every reader-idle event reports a disconnect, but a reconnect waits for the
                // streak: with counts 1 to 5 nothing more happens, and from the 6th event on each
                // one asks for a reconnect.
                IMClient.INSTANCE.onDisconnect();
                if (idleCount > 5) {
                    reconnectIfNeeded();
                }
            }
        }
    }
}
