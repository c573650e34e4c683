package com.netease.download.batch;

import com.netease.download.core.DownloadSizeTracker;
import com.netease.download.core2.DownloadConfig;
import com.netease.download.core2.DownloadParams;
import com.netease.download.network.NetUtil;
import com.netease.download.network.StreamResponseHandler;
import com.netease.download.stats.ReportInfo;
import com.netease.download.util.DownloadLog;
import com.netease.download.util.FileDigest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Downloads one file to its local path, trying up to the configured retry count. The result is
 * 0 on success, 12 when the file does not match its md5, or the last NetUtil code.
 */
public class DownloadTask implements Callable<Integer> {
    /** What DownloadParams.getMd5 answers when the file has no md5 to check. */
    private static final String NO_MD5 = "12345678";

    private DownloadParams params;

    public void setTaskParams(DownloadParams params) {
        this.params = params;
    }

    @Override
    public Integer call() {
        int attempts = Math.max(1, DownloadConfig.getInstance().getRetryCount());
        int result = 11;
        for (int i = 0; i < attempts; i++) {
            if (i > 0) {
                ReportInfo.getInstance().retryTimes++;
                DownloadLog.info("DownloadTask", "retry " + i + ", last result=" + result + ", " + params.getFullUrl());
            }
            result = downloadOnce();
            if (result == 0) {
                break;
            }
        }
        return result;
    }

    private int downloadOnce() {
        final File file = new File(params.getLocalPath());
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return 4;
        }
        int result = (Integer) NetUtil.executeReq(params.getFullUrl(), null, "GET", null,
                new StreamResponseHandler<Boolean>() {
                    @Override
                    public void onResponseHeaders(Map<String, List<String>> headers, int httpCode, String message) {
                    }

                    @Override
                    public Boolean readResponse(InputStream in) throws Exception {
                        byte[] buf = new byte[8192];
                        try (OutputStream out = new FileOutputStream(file)) {
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                out.write(buf, 0, n);
                                DownloadSizeTracker.getInstance().addDownloaded(n);
                            }
                        }
                        return true;
                    }
                });
        if (result != 0) {
            return result;
        }
        String md5 = params.getMd5();
        if (!NO_MD5.equals(md5) && !md5.equalsIgnoreCase(FileDigest.fileDigest("MD5", file.getPath()))) {
            DownloadLog.warn("DownloadTask", "md5 mismatch: " + file.getPath());
            return 12;
        }
        return 0;
    }
}
