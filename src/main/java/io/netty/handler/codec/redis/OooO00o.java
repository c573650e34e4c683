/*
 * Empty interface that declares no supertypes and no members.
 */
package io.netty.handler.codec.redis;

public interface OooO00o { }
