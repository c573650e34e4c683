package com.netease.download.task;

import android.content.Context;

import com.netease.download.batch.DownloadAllProxy;
import com.netease.download.core2.DownloadConfig;
import com.netease.download.core2.DownloadParams;

import java.util.ArrayList;

/**
 * Runs one batch on the dispatcher thread.
 */
public class DownloadRunner {

    public static void start(Context context, ArrayList<DownloadParams> files) {
        DownloadConfig.getInstance().init(context);
        DownloadAllProxy.getInstance().setTaskList(files);
        DownloadAllProxy.getInstance().start();
    }
}
