/*
 * Marker interface that adds no members to DecoderResultProvider.
 */
package io.netty.handler.codec.stomp;

import io.netty.handler.codec.DecoderResultProvider;

public interface OooO00o extends DecoderResultProvider { }
