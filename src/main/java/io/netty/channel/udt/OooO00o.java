/*
 * Deprecated marker joining io.netty.channel.OooO00o with UdtChannel, adding no members.
 */
package io.netty.channel.udt;

@Deprecated
public interface OooO00o extends io.netty.channel.OooO00o, UdtChannel { }
