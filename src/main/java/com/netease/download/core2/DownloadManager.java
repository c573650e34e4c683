package com.netease.download.core2;

import android.content.Context;

import com.netease.download.core.DownloadFileManager;
import com.netease.download.core.DownloadListener2;
import com.netease.download.core.DownloadSizeTracker;
import com.netease.download.dispatch.Dispatcher;
import com.netease.download.stats.ReportInfo;
import com.netease.download.util.DownloadLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry of the download library: describe each file with newParams, then start; the files are
 * fetched on the dispatcher thread, and the listener hears the results when all are done.
 */
public class DownloadManager {

    public static volatile boolean running = false;
    private static DownloadListener2 listener;

    public static DownloadParams newParams() {
        return new DownloadParams();
    }

    public static void setListener(DownloadListener2 downloadListener) {
        listener = downloadListener;
    }

    public static void start(Context context, ArrayList<DownloadParams> files) {
        running = true;
        DownloadFileManager.getInstance().files.clear();
        long expectedSize = 0;
        for (DownloadParams params : files) {
            expectedSize += params.getSize();
        }
        DownloadSizeTracker.getInstance().reset(expectedSize);
        Dispatcher.getInstance().startSync(context, files);
    }

    /** Tells the listener each file's result code (0 success) and the overall status. */
    public static void onAllFinished() {
        JSONObject answer = new JSONObject();
        try {
            JSONArray files = new JSONArray();
            for (DownloadFileManager.FileInfo info : DownloadFileManager.getInstance().files) {
                files.put(new JSONObject().put("file", info.mFileName).put("code", info.mCode));
            }
            answer.put("status", ReportInfo.getInstance().lastErrorCode);
            answer.put("files", files);
        } catch (JSONException e) {
            DownloadLog.warn("DownloadManager", e.toString());
        }
        if (listener != null) {
            listener.onFinish(answer);
        }
    }
}
