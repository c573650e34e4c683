/*
 * Wraps a single-thread ScheduledExecutorService with tagged tasks, so callers can cancel by tag
 * or cancel everything. Every scheduled future is recorded in TaskRegistry with its tag and
 * creation time; scheduling with cancelExisting first cancels the earlier tasks with that tag.
 * cancelAll stores a reset time, and each wrapper checks it before running, so a task created
 * before the reset is skipped even if the executor has already started it. One-shot tasks remove
 * their own registry entry when they fire, and every task runs on the executor thread.
 */
package com.netease.mpay.antiaddiction;

import android.os.SystemClock;
import android.text.TextUtils;

import com.netease.mpay.Logger;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TimerScheduler {
    /**
     * A single thread runs tasks one after another, so a slow task delays all the others.
     */
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private TaskRegistry registry = new TaskRegistry();
    /**
     * elapsedRealtime of the last cancelAll; tasks must have been created strictly after it to
     * run, so one created in the same millisecond is skipped too.
     */
    private long lastResetTime = 0;

    public synchronized ScheduledFuture<?> schedule(final Runnable task, long delaySeconds, final String tag, boolean cancelExisting) {
        if (cancelExisting) {
            registry.cancelByTag(tag);
        }
        Logger.debug("ScheduledFuture added : " + tag);
        final long startTime = SystemClock.elapsedRealtime();
        ScheduledFuture<?> future = executor.schedule(new Runnable() {
            @Override
            public void run() {
                Logger.debug("ScheduledFuture executed : " + tag);
                if (registry != null) {
                    // The entry is matched by tag and start time, so a newer task with the same
                    // tag that replaced this one stays registered.
                    registry.cancelByTagAndTime(tag, startTime);
                }
                if (startTime > lastResetTime && task != null) {
                    task.run();
                }
            }
        }, delaySeconds, TimeUnit.SECONDS);
        registry.add(tag, future, startTime);
        return future;
    }

    public synchronized void cancelAll() {
        lastResetTime = SystemClock.elapsedRealtime();
        registry.cancelAll();
    }

    public synchronized void cancelByTag(String tag) {
        registry.cancelByTag(tag);
    }

    /**
     * The period equals the initial delay: with 3 it runs at 3, 6, 9 s and so on. The entry stays
     * until its tag is cancelled or cancelAll runs.
     */
    public synchronized ScheduledFuture<?> scheduleRepeating(final Runnable task, long delaySeconds, final String tag, boolean cancelExisting) {
        if (cancelExisting) {
            registry.cancelByTag(tag);
        }
        final long startTime = SystemClock.elapsedRealtime();
        ScheduledFuture<?> future = executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (startTime > lastResetTime && task != null) {
                    task.run();
                }
            }
        }, delaySeconds, delaySeconds, TimeUnit.SECONDS);
        registry.add(tag, future, startTime);
        return future;
    }

    private class TaskEntry {
        String tag;
        ScheduledFuture future;
        long startTime;
    }

    private class TaskRegistry {
        ArrayList<TaskEntry> tasks;

        /**
         * Cancels with interruption, then drops the whole list; add() creates a new one on demand.
         */
        synchronized void cancelAll() {
            if (tasks != null && tasks.size() > 0) {
                for (TaskEntry entry : tasks) {
                    if (entry.future != null) {
                        entry.future.cancel(true);
                    }
                }
                tasks = null;
            }
        }

        synchronized void cancelByTag(String tag) {
            if (tasks != null && tasks.size() > 0) {
                // Matches are collected first and removed afterwards, so the list is not changed
                // while it is being iterated.
                ArrayList<TaskEntry> removeList = new ArrayList<TaskEntry>();
                for (TaskEntry entry : tasks) {
                    if (TextUtils.equals(entry.tag, tag)) {
                        removeList.add(entry);
                        if (entry.future != null) {
                            entry.future.cancel(true);
                        }
                    }
                }
                for (TaskEntry item : removeList) {
                    tasks.remove(item);
                }
            }
        }

        synchronized void cancelByTagAndTime(String tag, long startTime) {
            if (tasks != null && tasks.size() > 0) {
                ArrayList<TaskEntry> removeList = new ArrayList<TaskEntry>();
                for (TaskEntry entry : tasks) {
                    if (TextUtils.equals(entry.tag, tag) && entry.startTime == startTime) {
                        removeList.add(entry);
                        if (entry.future != null) {
                            entry.future.cancel(true);
                        }
                    }
                }
                for (TaskEntry item : removeList) {
                    tasks.remove(item);
                }
            }
        }

        /**
         * The list is created lazily because cancelAll sets it to null.
         */
        synchronized void add(String tag, ScheduledFuture future, long startTime) {
            if (tasks == null) {
                tasks = new ArrayList<TaskEntry>();
            }
            TaskEntry taskEntry = new TaskEntry();
            taskEntry.tag = tag;
            taskEntry.future = future;
            taskEntry.startTime = startTime;
            tasks.add(taskEntry);
        }
    }
}
