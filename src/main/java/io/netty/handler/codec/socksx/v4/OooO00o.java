/*
 * Marker interface that adds no members to SocksMessage.
 */
package io.netty.handler.codec.socksx.v4;

import io.netty.handler.codec.socksx.SocksMessage;

public interface OooO00o extends SocksMessage { }
