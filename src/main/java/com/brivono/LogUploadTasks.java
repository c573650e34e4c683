package com.brivono;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.ByteArrayOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The steps of a log upload: collected errors, the registered SDKs, waiting statistics.
 */
public final class LogUploadTasks {

    public static void uploadCachedLogs(Context context) {
        uploadFile(context, LogUploadUtil.cachedLogKey);
    }

    public static void uploadMainLogs(Context context) throws Exception {
        JSONArray array = new JSONArray();
        for (LogEntry entry : new LogLoader(context, true).load()) {
            array.put(new JSONObject(entry.toJson()));
        }
        if (array.length() > 0) {
            send(array.toString().getBytes("UTF-8"), LogUploadUtil.mainLogKey);
        }
    }

    public static void uploadPendingLogs(Context context) {
        uploadFile(context, LogUploadUtil.pendingKey);
    }

    /**
     * The file is removed only when the server confirms with code 1.
     */
    private static synchronized void uploadFile(Context context, String key) {
        File file = new File(LogUploadUtil.getLogFilePath(context, key));
        if (!file.exists()) {
            return;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            FileInputStream in = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            if (send(out.toByteArray(), key)) {
                file.delete();
            }
        } catch (Throwable e) {
            ThreadPool.logError(e, "LogUploadTasks", key);
        }
    }

    private static boolean send(byte[] body, String key) throws Exception {
        JSONObject answer = new JSONObject(new String(HttpClient2.post(new UploadRequest(body, key)), "UTF-8"));
        return answer.optInt("code") == 1;
    }
}
