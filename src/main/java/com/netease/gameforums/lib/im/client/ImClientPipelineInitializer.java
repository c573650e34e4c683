/*
 * Builds and tears down the Netty pipeline of the IM client channel. On channel init,
 * initHttpPipeline first strips every handler name the class knows of. It then installs optional
 * TLS, optional logging and an HTTP/WebSocket handler stack ending in WebSocketClientHandler.
 * addFrameHandlers appends a second stack that frames messages with a 2-byte length prefix and
 * routes decoded messages to MessageReceiveHandler. Because removeAllHandlers lists the names
 * added by both stacks, calling initHttpPipeline again starts the channel from a clean pipeline.
 */
package com.netease.gameforums.lib.im.client;

import com.netease.gameforums.baselib.utils.log.NELog;

import app.im.router.SslHandlerFactory;
import app.im.router.WebSocketMessageDecoder;
import app.im.router.WebSocketMessageEncoder;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.LengthFieldPrepender;
import io.netty.handler.codec.http.HttpClientCodec;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.websocketx.WebSocketFrameAggregator;
import io.netty.handler.codec.http.websocketx.extensions.compression.WebSocketServerCompressionHandler;
import io.netty.handler.logging.LogLevel;
import io.netty.handler.logging.LoggingHandler;
import io.netty.handler.ssl.SslHandler;
import io.netty.handler.stream.ChunkedWriteHandler;

public class ImClientPipelineInitializer extends ChannelInitializer<Channel> {

    /**
     * Removes each named handler that is present, skipping absent names and a null array; a
     * failure on one name is logged and the loop goes on to the next.
     */
    public static void removeHandlers(Channel ch, String... nameList) {
        ChannelPipeline pipeline = ch.pipeline();
        if (nameList != null) {
            for (String name : nameList) {
                try {
                    if (pipeline.get(name) != null) {
                        pipeline.remove(name);
                    }
                } catch (Exception e) {
                    NELog.e(e);
                }
            }
        }
    }


    /**
     * Clearing first matters because Netty rejects a second handler with an existing name, and
     * addLastHandler would silently drop the new one.
     */
    public static void initHttpPipeline(Channel ch) {
        // 移除其它pipeline
        removeAllHandlers(ch);
        // 添加pipeline
        ChannelPipeline pipeline = ch.pipeline();
        // The factory may return null, in which case the stack runs without TLS; when present it
        // is put at the head so every other handler sees plaintext.
        SslHandler sslHandler = SslHandlerFactory.createHandler(ch);
        if (sslHandler != null) {
            addFirstHandler(pipeline, "SSL", sslHandler);
        }
        if (NELog.LOG_ENABLE) {
            addLastHandler(pipeline, "Log", new LoggingHandler(LogLevel.INFO));
        }
        addLastHandler(pipeline, "HttpClient", new HttpClientCodec());
        addLastHandler(pipeline, "HttpChunk", new ChunkedWriteHandler());
        // Limits an aggregated HTTP message to 65535 bytes, while WebSocket messages below may
        // aggregate up to 10485760 bytes.
        addLastHandler(pipeline, "HttpObj", new HttpObjectAggregator(65535));
        addLastHandler(pipeline, "WebSocketCompress", new WebSocketServerCompressionHandler());
        addLastHandler(pipeline, "WebSocketAggregator", new WebSocketFrameAggregator(10485760));
        addLastHandler(pipeline, "WebSocket", new WebSocketClientHandler());
    }

    public static void removeAllHandlers(Channel ch) {
        // Must name every handler added by initHttpPipeline and addFrameHandlers, or a stale
        // handler survives re-initialisation.
        removeHandlers(ch, "Heart", "SSL", "Log", "HttpClient", "HttpObj", "WebSocket", "FrameDecoder", "MsgPackDecoder", "FrameEncoder", "MsgPackEncoder", "MsgDispatcher", "HttpChunk", "WebSocketCompress", "WebSocketAggregator");
    }

    @Override
    protected void initChannel(Channel ch) {
        initHttpPipeline(ch);
    }

    /**
     * Outbound writes travel from the tail toward the head, so MsgPackEncoder runs first and
     * FrameEncoder then prefixes the encoded bytes with their 2-byte length.
     */
    public static void addFrameHandlers(Channel ch) {
        ChannelPipeline pipeline = ch.pipeline();
        addLastHandler(pipeline, "Heart", new HeartIdleHandler(15, 15, 30));
        addLastHandler(pipeline, "FrameEncoder", new LengthFieldPrepender(2));
        addLastHandler(pipeline, "MsgPackEncoder", new WebSocketMessageEncoder());
        // Reads a 2-byte length at offset 0 and strips it, so bytes 00 05 followed by five payload
        // bytes yield one 5-byte frame; frames above 65535 are rejected.
        addLastHandler(pipeline, "FrameDecoder", new LengthFieldBasedFrameDecoder(65535, 0, 2, 0, 2));
        addLastHandler(pipeline, "MsgPackDecoder", new WebSocketMessageDecoder());
        addLastHandler(pipeline, "MsgDispatcher", new MessageReceiveHandler());
    }

    /**
     * Exceptions such as a duplicate handler name are swallowed, so a failed add leaves the
     * pipeline without that handler and gives no sign of it.
     */
    private static void addFirstHandler(ChannelPipeline pipeline, String name, ChannelHandler handler) {
        try {
            pipeline.addFirst(name, handler);
        } catch (Exception ignored) {
        }
    }

    private static void addLastHandler(ChannelPipeline pipeline, String name, ChannelHandler handler) {
        try {
            pipeline.addLast(name, handler);
        } catch (Exception ignored) {
        }
    }

}
