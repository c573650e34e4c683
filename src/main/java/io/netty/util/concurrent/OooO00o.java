/*
 * Narrows GenericFutureListener to listeners of Future<V>, adding no members.
 */
package io.netty.util.concurrent;

public interface OooO00o<V> extends GenericFutureListener<Future<V>> { }
