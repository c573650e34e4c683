package com.netease.download.stats;

import com.netease.download.util.DownloadLog;

/**
 * Hands the download report on. The maker's statistics server is not reachable from here, so the
 * report goes to the download log.
 */
public class LogSender {
    private static LogSender instance;

    public static synchronized LogSender getInstance() {
        if (instance == null) {
            instance = new LogSender();
        }
        return instance;
    }

    public void send(long reportType) {
        ReportInfo.getInstance().reportType = (int) reportType;
        DownloadLog.info("LogSender", "report " + ReportInfo.getInstance());
    }
}
