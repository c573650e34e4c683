/*
 * Marker interface that adds no members to ChannelOutboundHandler.
 */
package io.netty.handler.codec.http.websocketx;

import io.netty.channel.ChannelOutboundHandler;

public interface OooO0O0 extends ChannelOutboundHandler { }
