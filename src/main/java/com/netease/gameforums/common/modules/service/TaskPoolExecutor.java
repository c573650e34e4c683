/*
 * Process-wide fixed-size thread pool: a lazily created singleton with cpuCount + 1 threads and a
 * bounded queue of 64 tasks, where tasks that do not fit are logged and dropped instead of thrown.
 * After each task, afterExecute extracts any failure, including one held inside a Future made by
 * submit. It logs the failure with the worker thread's name and the stack trace.
 */
package com.netease.gameforums.common.modules.service;

import com.netease.gameforums.baselib.utils.log.NELog;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskPoolExecutor extends ThreadPoolExecutor {
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * e.g. 8 processors give 9 core threads; the maximum equals the core size, so the pool never
     * grows past it, and the 30-second keep-alive does not retire core threads by default.
     */
    private static final int corePoolSize = cpuCount + 1;
    private static final int maxPoolSize = corePoolSize;

    private TaskPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        // Rejection happens when all threads are busy and the 64-slot queue is full; the task is
        // only logged, so the caller sees no exception and the task never runs.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                NELog.i("PoolExecutor", "Task rejected, too many task!");
            }
        });
    }

    private static TaskPoolExecutor instance;

    public static TaskPoolExecutor getInstance(){
        // Built on the first call; the second check inside the lock keeps concurrent first callers
        // from creating two pools.
        if(instance == null){
            synchronized (TaskPoolExecutor.class){
                if(instance == null){
                    instance = new TaskPoolExecutor(
                            corePoolSize,
                            maxPoolSize,
                            30L,
                            TimeUnit.SECONDS,
                            new ArrayBlockingQueue<>(64),
                            new PoolThreadFactory());
                }
            }
        }
        return instance;
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // submit wraps tasks in a Future that captures their exceptions, so t arrives null; get()
        // on the finished Future returns at once and rethrows the failure as ExecutionException
        // whose cause is the real error.
        if (t == null && r instanceof Future) {
            try {
                ((Future<?>) r).get();
            } catch (CancellationException ce) {
                t = ce;
            } catch (ExecutionException ee) {
                t = ee.getCause();
            } catch (InterruptedException ie) {
                // Restores the interrupt flag that catching the exception cleared.
                Thread.currentThread().interrupt(); // ignore/reset
            }
        }
        if (t != null) {
            NELog.w("PoolExecutor","Running task appeared exception! Thread ["
                    + Thread.currentThread().getName()
                    + "]," + " because [" + t.getMessage() + "]\n" +
                    stackTraceToString(t.getStackTrace()));
        }
    }

    /**
     * Writes each frame on its own line, prefixed with "    at ", similar to a printed stack
     * trace.
     */
    private String stackTraceToString(StackTraceElement[] stackTraceElements) {
        StringBuilder info = new StringBuilder();
        for (StackTraceElement stackTraceElement: stackTraceElements) {
            info.append("    at ").append(stackTraceElement.toString()).append("\n");
        }
        return info.toString();
    }

}
