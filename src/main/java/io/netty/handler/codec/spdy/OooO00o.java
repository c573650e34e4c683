/*
 * Empty interface that declares no supertypes and no members.
 */
package io.netty.handler.codec.spdy;

public interface OooO00o { }
