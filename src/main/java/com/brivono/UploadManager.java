package com.brivono;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Statistics packets wait in the pending log file; they go out at once when enabled, else with
 * the periodic upload.
 */
public final class UploadManager {
    private static volatile boolean enabled = false;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static void submitPacket(RequestPacket packet, final Context context) {
        try {
            synchronized (UploadManager.class) {
                File file = new File(LogUploadUtil.getLogFilePath(context, LogUploadUtil.pendingKey));
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file, true);
                out.write((packet.toJson() + "\n").getBytes("UTF-8"));
                out.close();
            }
            if (enabled) {
                ThreadPool.getExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        LogUploadTasks.uploadPendingLogs(context);
                    }
                });
            }
        } catch (Throwable e) {
            ThreadPool.logError(e, "UploadManager", "submit");
        }
    }

    /**
     * Sends the waiting packets once AuthConfig.uploadInterval has passed since the last time.
     */
    public static void scheduleStaticUpdate(Context context) {
        long last = SharedPrefsUtil.getLong(context, "AMSKLG_CFG", LogUploadUtil.cachedTimeKey, 0L);
        if (System.currentTimeMillis() - last >= AuthConfig.uploadInterval) {
            android.content.SharedPreferences.Editor editor = SharedPrefsUtil.getEditor(context, "AMSKLG_CFG");
            SharedPrefsUtil.putLong(editor, LogUploadUtil.cachedTimeKey, System.currentTimeMillis());
            SharedPrefsUtil.commit(editor);
            LogUploadTasks.uploadPendingLogs(context);
        }
    }
}
