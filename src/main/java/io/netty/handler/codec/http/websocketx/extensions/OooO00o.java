/*
 * Marker interface that adds no members to WebSocketExtension.
 */
package io.netty.handler.codec.http.websocketx.extensions;

public interface OooO00o extends WebSocketExtension { }
