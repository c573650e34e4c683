package com.netease.gameforums.common.modules.service;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the task pool's threads "TaskPool-1", "TaskPool-2", ...
 */
class PoolThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "TaskPool-" + count.incrementAndGet());
    }
}
