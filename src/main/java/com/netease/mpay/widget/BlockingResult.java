/*
 * A one-shot, thread-safe handoff: one thread blocks in await() until another calls setResult() or
 * the timeout passes. If setResult comes first, state is already 2 and await returns at once;
 * after a timeout getResult may still be null.
 */
package com.netease.mpay.widget;

import android.support.annotation.Nullable;

import com.netease.mpay.Logger;

public class BlockingResult<Result> {

    public BlockingResult() {
    }

    private final Object lock = new Object();
    private Result result = null;
    /**
     * Only state 0 allows waiting, so each instance blocks at most once.
     */
    private int state = 0; // 0:initial, 1:waiting, 2: done, 3: interrupted
    private long timeout = 0;

    public BlockingResult setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public void await() {

        synchronized (lock) {

            if (0 == state) {
                state = 1;

                try {
                    if (timeout >= 0) {
                        // A timeout of 0, like any negative value, waits with no time limit,
                        // because Object.wait(0) means no timeout.
                        lock.wait(timeout);
                    } else {
                        lock.wait();
                    }
                    state = 2;
                } catch (InterruptedException e) {
                    state = 3;
                    Logger.logException(e);
                }
            }
        }
    }

    public void setResult(Result result) {
        synchronized (lock) {
            // Notifies only when a waiter exists; either way state 2 keeps a later await from
            // blocking.
            boolean notify = (1 == state);
            this.result = result;
            state = 2;

            if (notify) {
                lock.notify();
            }
        }
    }

    @Nullable
    public Result getResult() {
        return result;
    }
}
