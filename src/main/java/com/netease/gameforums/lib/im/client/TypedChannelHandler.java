package com.netease.gameforums.lib.im.client;

import com.netease.gameforums.baselib.utils.log.NELog;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.util.internal.TypeParameterMatcher;

public abstract class TypedChannelHandler<I> extends ChannelInboundHandlerAdapter {

    private final TypeParameterMatcher typeMatcher;

    protected TypedChannelHandler() {
        typeMatcher = TypeParameterMatcher.find(this, TypedChannelHandler.class, "I");
    }

    /**
     * Lets a subclass push a matched message on to the next handler, since channelRead itself
     * stops there.
     */
    protected void forwardMessage(ChannelHandlerContext ctx, I message) {
        ctx.fireChannelRead(message);
    }

    /**
     * True when msg is an instance of the type resolved for I.
     */
    public boolean acceptInboundMessage(Object msg) throws Exception {
        return typeMatcher.match(msg);
    }

    /**
     * With no override, matched messages are dropped here.
     */
    protected void channelRead0(ChannelHandlerContext ctx, I msg) throws Exception {
        // NO-OP
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        NELog.d("IMChannelInboundHandler", getClass().getSimpleName(), ctx);
        super.channelActive(ctx);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        NELog.d("IMChannelInboundHandler", getClass().getSimpleName(), ctx);
        super.channelInactive(ctx);
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // An exception thrown by the type check or by channelRead0 is passed to exceptionCaught, and the
        // message does not continue to the next handler. Messages handled normally stop here and are not
        // released by this class.
        try {
            if (acceptInboundMessage(msg)) {
                //noinspection unchecked
                I imsg = (I) msg;
                channelRead0(ctx, imsg);
                return;
            }
        } catch (Exception e) {
            exceptionCaught(ctx, e);
            return;
        }
        super.channelRead(ctx, msg);
    }

    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
        super.channelReadComplete(ctx);
    }

    @Override
    public void channelRegistered(ChannelHandlerContext ctx) throws Exception {
        super.channelRegistered(ctx);
    }

    @Override
    public void channelUnregistered(ChannelHandlerContext ctx) throws Exception {
        NELog.d("IMChannelInboundHandler", getClass().getSimpleName(), ctx);
        super.channelUnregistered(ctx);
    }

    @Override
    public void channelWritabilityChanged(ChannelHandlerContext ctx) throws Exception {
        NELog.d("IMChannelInboundHandler", getClass().getSimpleName(), ctx);
        super.channelWritabilityChanged(ctx);

    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        NELog.e("IMChannelInboundHandler", getClass().getSimpleName(), ctx, cause);
        // After logging, the error goes on down the pipeline.
        super.exceptionCaught(ctx, cause);
    }
}
