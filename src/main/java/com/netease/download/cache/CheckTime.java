/*
 * Tracks how many bytes a download has received since a start time, turns that into an average
 * speed, and judges whether the download has become too slow. Callers create an instance with
 * start() and feed bytes through addDownloadedBytes, which also stamps the mark time. They then
 * refresh the speed with updateAverageSpeed before calling checkSlowDownload. The best speed seen
 * is a static field shared by every instance and cleared only by resetMaxSpeed.
 */
package com.netease.download.cache;

import com.netease.download.core2.DownloadConfig;
import com.netease.download.util.StrUtil;

public class CheckTime {

    private long startTime;
    private long markTime;
    private long totalBytes = 0;
    private long averageSpeed = 0;
    private static long maxSpeed;
    private int lastInterval = 0;

    private CheckTime() {
    }

    public static void resetMaxSpeed() {
        maxSpeed = 0;
    }

    public static CheckTime start() {
        final CheckTime checkTime = new CheckTime();
        checkTime.startTime = System.currentTimeMillis();
        return checkTime;
    }

    public void addDownloadedBytes(long toAdd) {
        markTime = System.currentTimeMillis();
        totalBytes += toAdd;

    }

    public long getAverageSpeed() {
        return averageSpeed;
    }

    @Override
    public String toString() {
        return "CheckTime{" +
                "mTimeStarted=" + startTime +
                ", mTimeMarked=" + markTime +
                ", mTotalDownloadBytes=" + totalBytes +
                ", mAverageSpeed=" + averageSpeed +
                '}';
    }

    // Average speed in KB/s, only computed once more than a second has elapsed
    public CheckTime updateAverageSpeed() {
        if (this.markTime - this.startTime > 1000) {
            // Bytes are turned into KB before scaling, so the result is truncated: 2,048,000 bytes
            // over 2000 ms gives 2000 KB, times 1000, divided by 2000, which is 1000 KB/s.
            this.averageSpeed = this.totalBytes / 1024 * 1000 / (this.markTime - this.startTime);
        }
        return this;
    }

    // Once per check interval, reports whether the speed fell below both the ratio of the best speed seen and the minimum speed
    public boolean checkSlowDownload(String key, DownloadConfig task, String url) {
        if (!task.enabled) {
            return false;
        }
        final long second = (markTime - startTime) / 1000;
        // With checkInterval 5, 12 elapsed seconds gives interval 2. Since lastInterval starts at
        // 0, the first check happens only after one full interval.
        final int currentInterval = (int) (second / DownloadConfig.getInstance().checkInterval);
        if (currentInterval == lastInterval) {
            return false;
        }
        lastInterval = currentInterval;

        final long checkSpeed = getAverageSpeed();
        if (checkSpeed > maxSpeed) {
            maxSpeed = checkSpeed;
        }
        // minRatio acts as a percentage; maxSpeed 1000 with minRatio 30 gives 300.
        final long lowRatioSpeed = maxSpeed * task.minRatio / 100;
        StrUtil.logSpeed(key, maxSpeed, checkSpeed);
        return checkSpeed < lowRatioSpeed && checkSpeed < task.minSpeed;
    }
}
