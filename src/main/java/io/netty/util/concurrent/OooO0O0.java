package io.netty.util.concurrent;

/**
 * Marker interface that adds no members to EventExecutor.
 */
public interface OooO0O0 extends EventExecutor { }
