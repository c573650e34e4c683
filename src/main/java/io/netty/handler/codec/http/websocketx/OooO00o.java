/*
 * Marker interface that adds no members to ChannelInboundHandler.
 */
package io.netty.handler.codec.http.websocketx;

import io.netty.channel.ChannelInboundHandler;

public interface OooO00o extends ChannelInboundHandler { }
