package com.netease.download.core;

import com.netease.download.stats.DownloadReportKeys;
import com.netease.download.stats.ReportInfo;

/**
 * Bytes of one download run: the sizes the files were expected to have and the bytes received.
 */
public class DownloadSizeTracker {
    private static DownloadSizeTracker instance;

    private long allSize;
    private long totalSize;

    public static synchronized DownloadSizeTracker getInstance() {
        if (instance == null) {
            instance = new DownloadSizeTracker();
        }
        return instance;
    }

    public synchronized void reset(long expectedSize) {
        allSize = expectedSize;
        totalSize = 0;
    }

    public synchronized void addDownloaded(long bytes) {
        totalSize += bytes;
    }

    /** Bytes received. */
    public synchronized long getTotalSize() {
        return totalSize;
    }

    /** Bytes the files were expected to have. */
    public synchronized long getAllSize() {
        return allSize;
    }

    /** Puts the received bytes and the result into the report, under the key or "overall". */
    public synchronized void record(int result, String key) {
        String name = key != null ? key : DownloadReportKeys.overall;
        ReportInfo.getInstance().sizeMap.put(name, totalSize);
        ReportInfo.getInstance().countMap.put(name, result);
    }
}
