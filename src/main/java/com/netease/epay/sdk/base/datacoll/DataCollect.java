/*
 * Buffers data points in a static list and hands them to background send tasks in batches. init
 * should run first: it fixes the disk cache directory, gives the send tasks the app key and sets
 * the batch size. append sends once the buffer is full, flush sends any remainder, and
 * uploadDiskDps starts a task over every file in the cache directory.
 */
package com.netease.epay.sdk.base.datacoll;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据点中心
 */
public class DataCollect {

    /**
     * Shared buffer of unsent points, guarded by the synchronized append and flush; 15 is only its
     * starting capacity.
     */
    private static List<DataPoint> cachePoints = new ArrayList<>(15);
    /**
     * Batch threshold, 6 until init replaces it; with 1 or less every append sends at once, since
     * the list holds at least one point when checked.
     */
    private static int size = 6;
    private static final String DC_DISK_DIR = "epaysdkdc_";
    public static final String DC_DISK_FILE_SUFFIX = ".epaydc";
    /**
     * Stays null until init, so uploadDiskDps does nothing and getDiskCacheDir returns null before
     * then.
     */
    private static String dcFileDir;

    public static synchronized void append(DataPoint dp) {
        cachePoints.add(dp);
        if (cachePoints.size() >= size) {
            // The task gets its own array snapshot, so clearing the buffer afterwards cannot
            // affect the points being sent.
            DataPoint[] points = cachePoints.toArray(new DataPoint[0]);
            DataPointSendTask task = new DataPointSendTask();
            task.execute(points);
            cachePoints.clear();
        }
    }

    public static synchronized void flush() {
        if (cachePoints.size() > 0) {
            DataPoint[] points = cachePoints.toArray(new DataPoint[0]);
            DataPointSendTask task = new DataPointSendTask();
            task.execute(points);
            cachePoints.clear();
        }
    }

    public static String getDiskCacheDir() {
        return dcFileDir;
    }

    /**
     * 外部存储，不可用时退回到内部文件目录
     */
    private static String getExternalFilePath(Context context, String nameDir, boolean noTrailingSeparator) {
        File f = context.getApplicationContext().getExternalFilesDir(null);
        if (f == null) {
            f = context.getApplicationContext().getFilesDir();
        }
        String path = null;
        if (f != null) {
            // With init's arguments this gives the files directory plus "/epaysdkdc_/"; the result
            // is null only when neither directory exists.
            String parent = f.getAbsolutePath() + File.separator + nameDir;
            if (noTrailingSeparator) {
                path = parent;
            } else {
                path = parent + File.separator;
            }
        }
        return path;
    }

    public static void init(Context context, String appKey, int size) {
        // Only the first init sets the directory; later calls keep it, while the app key and size
        // are replaced each time.
        if (dcFileDir == null) {
            dcFileDir = getExternalFilePath(context, DC_DISK_DIR, false);
        }
        BaseDataPointWrapper.initFixedParams(context, appKey);
        DataSendTask.appKey = appKey;
        DataCollect.size = size;
    }

    public static void uploadDiskDps() {
        if (dcFileDir != null) {
            File cacheDir = new File(dcFileDir);
            File[] files;
            if (cacheDir.exists() && cacheDir.isDirectory()) {
                files = cacheDir.listFiles();
                // listFiles returns null on an I/O error, and an empty folder starts no task.
                if (files != null && files.length > 0) {
                    DiskDataUploadTask task = new DiskDataUploadTask();
                    task.execute(files);
                }
            }
        }
    }

}
