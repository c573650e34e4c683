/*
 * A single shared stopwatch that measures elapsed real time with SystemClock.elapsedRealtime() and
 * reports ticks through a repeating TimerScheduler task. start, stop and setElapsedSeconds do
 * nothing until configure has run. start resets the counts and schedules the tick under tag; each
 * tick adds the time since the last one; stop adds the last part and cancels the task by tag.
 */
package com.netease.mpay.antiaddiction;

import android.os.SystemClock;

import com.netease.mpay.Logger;

public class PeriodicTimer {
    public interface TickListener {
        void onTick(int ticks, long elapsedSeconds);
    }

    private TickListener listener;
    private TimerScheduler executor;
    private long intervalMillis;
    private String tag;

    private int tickCount = 0;
    /**
     * Time added up so far, up to lastTickTime.
     */
    private long elapsedMillis;
    private long lastTickTime;
    private boolean started;
    private volatile boolean running;

    private PeriodicTimer() { }

    public static PeriodicTimer getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static PeriodicTimer instance = new PeriodicTimer();
    }

    /**
     * Example: 30 sets 30000 ms and the next tick adds on top of it; start() resets this to 0.
     */
    public synchronized void setElapsedSeconds(long value) {
        // 只在已配置的情况下设置生效
        if (started) {
            elapsedMillis = value * 1000L;
        }
    }

    public synchronized void configure(TimerScheduler executor, long intervalMillis, TickListener listener, String tag) {
        this.started = true;
        this.executor = executor;
        this.intervalMillis = intervalMillis;
        this.listener = listener;
        this.tag = tag;
    }

    public synchronized void start() {
        if (!started) {
            return;
        }

        if (running) {
            Logger.log("restart DotTimer");
        } else {
            Logger.log("start DotTimer");
        }
        running = true;
        tickCount = 0;
        elapsedMillis = 0;
        lastTickTime = SystemClock.elapsedRealtime();
        // Example: with a 60000 ms interval, the first tick that lands 60500 ms after start calls
        // onTick(1, 60); the remaining 500 ms carry over into later totals.
        executor.scheduleRepeating(new Runnable() {
            @Override
            public void run() {
                tickCount++;
                elapsedMillis += (SystemClock.elapsedRealtime() - lastTickTime);
                lastTickTime = SystemClock.elapsedRealtime();
                if (listener != null) {
                    listener.onTick(tickCount, elapsedMillis / 1000L);
                }
            }
        }, intervalMillis, tag, true);
    }

    /** Seconds counted so far, without stopping. */
    public synchronized long getElapsedTime() {
        // Adds the time since the last tick without storing it. Example: 60000 ms saved and 2500
        // ms since the last tick gives 62.
        long millis = elapsedMillis;
        if (running) {
            millis += SystemClock.elapsedRealtime() - lastTickTime;
        }
        return millis / 1000L;
    }

    /**
     * 停止计时操作
     * @return 经过时长，单位为秒
     */
    public synchronized long stop() {
        if (!started) {
            return 0;
        }

        // A second stop adds nothing because running is already false, but it still returns the
        // total and cancels by tag.
        if (running) {
            Logger.log("stop DotTimer");
            elapsedMillis += SystemClock.elapsedRealtime() - lastTickTime;
            lastTickTime = SystemClock.elapsedRealtime();
        } else {
            Logger.log("restop DotTimer");
        }
        running = false;
        executor.cancelByTag(tag);
        return elapsedMillis / 1000L;
    }
}
