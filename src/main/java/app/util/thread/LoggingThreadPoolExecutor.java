/*
 * Thread pool whose execute logs instead of throwing when a task cannot be submitted, for example
 * after shutdown; that task is dropped without reaching the caller.
 */
package app.util.thread;

import com.netease.cc.common.log.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LoggingThreadPoolExecutor extends ThreadPoolExecutor {
    public LoggingThreadPoolExecutor(int i, int i2, long j, TimeUnit timeUnit, BlockingQueue<Runnable> queue) {
        super(i, i2, j, timeUnit, queue);
    }

    @Override
    public void execute(Runnable runnable) {
        try {
            super.execute(runnable);
        } catch (Exception e) {
            Log.error("CcThreadPoolExecutor", "execute err : " + e.toString(), true);
        }
    }
}
