/*
 * Marker interface that adds no members to Channel.
 */
package io.netty.channel;

public interface OooO00o extends Channel { }
