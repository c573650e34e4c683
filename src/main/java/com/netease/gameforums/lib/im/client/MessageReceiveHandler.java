/*
 * Last inbound handler of the framed pipeline: hands each decoded message to the shared
 * MessageReceiveBuffer and closes the channel once it goes inactive or raises an exception.
 */
package com.netease.gameforums.lib.im.client;

import com.netease.gameforums.common.model.im.IMessage;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.util.ReferenceCountUtil;

public class MessageReceiveHandler extends TypedChannelHandler<IMessage> {

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, IMessage msg) throws Exception {
        MessageReceiveBuffer.INSTANCE.put(msg);
        // The message is released right after being buffered, so nothing downstream should rely on
        // its reference-counted content being retained.
        ReferenceCountUtil.release(msg);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        // The event is passed on first, then both the channel and this context are closed.
        super.channelInactive(ctx);
        Channel channel = ctx.channel();
        if (channel != null) {
            channel.close();
            ctx.close();
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        super.exceptionCaught(ctx, cause);
        Channel channel = ctx.channel();
        if (channel != null) {
            channel.close();
            ctx.close();
        }
    }
}
