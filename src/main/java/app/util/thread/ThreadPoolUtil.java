/*
 * Runs tasks on one shared pool of ten threads, whose unbounded queue holds further tasks while
 * all ten are busy.
 */
package app.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ThreadPoolUtil {
    private static ExecutorService executor = new LoggingThreadPoolExecutor(10, 10, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
