/*
 * Finishes the WebSocket upgrade started by IMClient.connectWebSocket, then passes data frames on
 * down the pipeline. handlerAdded creates the handshake promise that connectWebSocket waits on.
 * The first response read completes or fails that promise, and exceptionCaught fails it if it is
 * still pending. After the handshake, a close frame and a channel going inactive are both reported
 * to IMClient as connect errors.
 */
package com.netease.gameforums.lib.im.client;

import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.lib.im.exceptions.IMConnectException;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketHandshakeException;
import io.netty.util.CharsetUtil;

public class WebSocketClientHandler extends TypedChannelHandler<Object> {

    /**
     * Set by IMClient before handshake() is sent; channelRead0 needs it from the first read
     * onward.
     */
    WebSocketClientHandshaker handshaker;

    /**
     * Created in handlerAdded, so it exists before any read or exception reaches this handler.
     */
    ChannelPromise handshakePromise;

    public WebSocketClientHandler setHandshaker(WebSocketClientHandshaker handshaker) {
        this.handshaker = handshaker;
        return this;
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        // IMClient.closeChannel removes this handler before a deliberate close, so this report
        // fires for connection ends the client did not start.
        super.channelInactive(ctx);
        IMClient.INSTANCE.onConnectError(
                new IMConnectException("连接失败", IMConnectException.CODE_CHANNEL_CLOSE));
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx,
                                Object msg) throws Exception {
        super.channelRead0(ctx, msg);
        Channel ch = ctx.channel();
        // Until the handshake completes, every inbound message is taken as the HTTP upgrade
        // response. A refused upgrade fails the promise with the status and the body text.
        if (!handshaker.isHandshakeComplete()) {
            try {
                final FullHttpResponse response = (FullHttpResponse) msg;
                handshaker.finishHandshake(ch, response);
                //告诉handshaker.handshake() 连接成功了
                handshakePromise.setSuccess();
            } catch (WebSocketHandshakeException e) {
                NELog.e(e);
                final FullHttpResponse response = (FullHttpResponse) msg;
                handshakePromise.setFailure(new Exception(
                        String.format("WebSocket Client failed to connect,status:%s,reason:%s",
                                      response.status(), response.content()
                                                                .toString(CharsetUtil.UTF_8))));
            }
        } else {
            if (msg instanceof FullHttpResponse) {
                final FullHttpResponse response = (FullHttpResponse) msg;
                // An HTTP response after the upgrade is thrown, which Netty routes to this
                // handler's exceptionCaught, so the channel gets closed.
                throw new IllegalStateException("Unexpected FullHttpResponse (getStatus=" +
                                                response.status() + ", msg_data=" +
                                                response.content()
                                                        .toString(CharsetUtil.UTF_8) + ")");
            }

            final WebSocketFrame frame = (WebSocketFrame) msg;
            if (frame instanceof CloseWebSocketFrame) {
                NELog.e("IMWebSocketClientHandle", "CloseWebSocketFrame");
                // A close frame from the server closes the channel and reports an error to
                // IMClient; any other frame goes on through forwardMessage.
                ch.close();
                IMClient.INSTANCE.onConnectError(new IMConnectException("closed"));
            } else {
                this.forwardMessage(ctx, msg);
            }
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx,
                                Throwable cause) {
        cause.printStackTrace();
        // Only a pending promise is failed, so a finished handshake keeps its result; the channel
        // is closed either way.
        if (!handshakePromise.isDone()) {
            handshakePromise.setFailure(cause);
        }
        ctx.close();
    }

    public ChannelPromise getHandshakeFuture() {
        return handshakePromise;
    }

    @Override
    public void handlerAdded(ChannelHandlerContext ctx) throws Exception {
        super.handlerAdded(ctx);
        handshakePromise = ctx.newPromise();
    }
}
