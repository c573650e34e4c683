/*
 * Runs tasks on a single background thread that is created lazily and recreated after shutdown.
 * Tasks offered while that thread is busy are not queued; they are rejected, logged and dropped.
 */
package im.logging;

import com.netease.gameforums.baselib.utils.log.NELog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    private ExecutorService executor = null;

    private ThreadPoolExecutor createExecutor() {
        // One thread and a SynchronousQueue mean a task is accepted only when the worker is idle
        // or not yet started.
        return new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new SynchronousQueue<Runnable>(), new LogDiscardPolicy());
    }

    public void execute(Runnable runnable) {
        try {
            if (executor == null || executor.isShutdown()) {
                ensureExecutor();
            }
            executor.execute(runnable);
        } catch (Exception e) {
            // Submission failures are printed, not thrown to the caller.
            e.printStackTrace();
        }
    }

    public synchronized void ensureExecutor() {
        if (executor == null || executor.isShutdown()) {
            executor = createExecutor();
        }
    }

    public synchronized void shutdownExecutor() {
        if (executor != null) {
            try {
                executor.shutdownNow();
            } catch (Throwable t) {
                try {
                    t.printStackTrace();
                } finally {
                    executor = null;
                }
            }
            // executor is cleared whether or not shutdownNow throws, so the next execute builds a
            // fresh pool.
            executor = null;
        }
    }

    public synchronized void destroy() {
        shutdownExecutor();
    }

    static class LogDiscardPolicy extends ThreadPoolExecutor.DiscardPolicy {

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            NELog.i("IMThreadPool", "拒绝任务：" + r);
        }
    }
}
