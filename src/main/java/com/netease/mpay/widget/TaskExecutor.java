package com.netease.mpay.widget;

import android.app.Activity;

import com.netease.mpay.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK's background threads: one shared pool for network and disk work. */
public class TaskExecutor {
    private static TaskExecutor instance;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }

    /** Runs the task unless the activity that asked for it is already finishing. */
    public void execute(final Activity activity, final Runnable task) {
        if (activity == null || !activity.isFinishing()) {
            pool.execute(task);
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Logger.logException(e);
            Thread.currentThread().interrupt();
        }
    }
}
