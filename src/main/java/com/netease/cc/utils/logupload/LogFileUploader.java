/*
 * Uploads the SDK's local log directory as a zip once a crash or a room entry has been flagged.
 * uploadPendingLogs checks the flags, and uploadLogFiles asks the server for an upload and
 * download URL pair. With a valid pair, UploadDebugFileTask runs on a single background thread: it
 * zips the logs, shrinks them if they are too large, and hands the zip to FileUploadLauncher. On
 * success the zip and older logs are deleted and the download URL is sent with the crash flag.
 * Failures are reported as upload_debug_failed events.
 */
package com.netease.cc.utils.logupload;

import app.core.base.common.http.callback.JsonCallback;

import android.content.Context;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.FileUtil;
import com.netease.cc.utils.HttpRequestHelper;
import com.netease.cc.utils.DateUtils;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.report.ReportBuilder;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.config.AppSettings;
import com.netease.ccgroomsdk.constants.SdkDirectory;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * <p>本地日志文件上传功能。</p>
 */
public class LogFileUploader {
    /**
     * Set when a task starts running and cleared in the upload callbacks or on an exception;
     * uploadPendingLogs returns early while it is true.
     */
    private static boolean uploadInProgress;
    /**
     * Single thread, so tasks submitted by several URL responses run one after another, never at
     * the same time.
     */
    private static ExecutorService uploadExecutor = Executors.newSingleThreadExecutor();

    /**
     * One zip path shared by zipping, the size check, upload and cleanup; each run deletes it and
     * builds it again.
     */
    private static final String logZipPath = SdkDirectory.externalDir + "/log.zip";

    /**
     * <p>上传日志文件。</p>
     */
    private static class UploadDebugFileTask implements Runnable {
        private String[] uploadUrls;

        UploadDebugFileTask(String[] uploadUrls) {
            this.uploadUrls = uploadUrls;
        }

        @Override
        public void run() {
            Log.d("TAG_DEBUG_LOG_FILE", "UploadDebugFileTask start", false);
            // Reset when prepareLogs or uploadFiles throws, so later calls to uploadPendingLogs
            // can start again.
            uploadInProgress = true;
            // The upload itself is asynchronous, so run usually returns before it finishes;
            // exceptions thrown later inside the upload callbacks are not caught here.
            try {
                prepareLogs();

                uploadFiles(uploadUrls);
            } catch (Exception e) {
                Log.e("LogFileUpload", "UploadDebugFileTask error", e, true);
                uploadInProgress = false;
                reportUploadFailure(CCGRoomSDKMgr.mContext, "inner_exception", 0);
            }
        }

        /**
         * 1.生成压缩文件zip.<br/>
         * 2.检查zip文件大小.<br/>
         */
        private void prepareLogs() {
            // The previous zip is removed before the whole log directory is zipped into the same
            // path.
            FileUtil.deleteFile(logZipPath);
            FileUtil.zipFile(SdkDirectory.logDir, logZipPath);
            // checkZipSize may call prepareLogs again, so zipping can repeat until the zip is
            // under the limit or no more entries can be deleted.
            checkZipSize();
        }

        /**
         * 上传文件
         */
        private void uploadFiles(String[] uploadUrls) {
            FileUploadLauncher.upload(uploadUrls, logZipPath, new FileUploadLauncher.UploadCallback() {
                @Override
                public void onSuccess(String s) {
                    onUploadSuccess(s);
                    uploadInProgress = false;
                }

                @Override
                public void onFail(int i) {
                    Log.i("LogFileUpload", "UploadDebugFileTask onUploadFail call back errorType = " + i, true);
                    uploadInProgress = false;
                    // describeError turns the numeric code into the rc label, e.g. 4 becomes
                    // uploadfile.
                    String errorCode = FileUploadTask.describeError(i);
                    reportUploadFailure(CCGRoomSDKMgr.mContext, errorCode, 0);
                }
            });
        }

        /**
         * 1.删除压缩文件
         * 2.删除非当天的日志文件
         * 3.发送上报数据
         */
        private void onUploadSuccess(String uploadUrl) {
            Log.i("LogFileUpload", "handleUploadLogFileSuccessCallback uploadUrl = " + uploadUrl, false);

            // The flag is read before it is cleared so the report below still carries it. Because
            // it is cleared only here, after a successful upload, a failed upload leaves it set
            // for the next attempt.
            boolean hasCrash = AppSettings.hasCrashLogFlag();
            AppSettings.setCrashLogFlag(false);

            //删除压缩包
            FileUtil.deleteFile(logZipPath);

            //删除本地存储的日志文件
            deleteStaleLogs();

            //发送上报数据
            sendUploadInfo(uploadUrl, hasCrash);
        }

        /**
         * <p>发送上传文件成功后的附加信息。</p>
         */
        private void sendUploadInfo(String url, boolean hasCrash) {
            HttpRequestHelper.sendCrashReport(url, hasCrash, new JsonCallback() {
                @Override
                public void onError(Exception error, int status) {
                    Log.e("LogFileUpload", "sendUploadFileSuccessInfo fail ", error, true);
                    reportUploadFailure(CCGRoomSDKMgr.mContext, "bind_file_error", 0);
                }

                @Override
                public void onResponse(JSONObject objRoot, int i) {
                    Log.i("LogFileUpload", "sendUploadFileSuccessInfo success ", true);
                }
            });
        }

        /**
         * 检查zip文件大小，如果大于指定值，删除文件夹中文件最大的一个
         */
        private void checkZipSize() {
            File file = new File(logZipPath);
            if (!file.exists()) {
                return;
            }

            long fileSize = file.length();
            Log.i("LogFileUpload",
                    String.format("checkZipFileSizeAndHandleFileSizeTooBig fileSize = %s ", fileSize), false);
            // The limit is 10 × 1,048,576 = 10,485,760 bytes. A 12 MB zip is reported with its
            // size; then the largest log entry is deleted, a new zip is built, and that zip is
            // checked again.
            if (fileSize >= (long) FileUploadTask.FILE_PART_SIZE * 10) {//如果大于10M
                reportUploadFailure(CCGRoomSDKMgr.mContext, "sizeexceed", fileSize);

                /**
                 * 删除文件夹中文件最大的一个并重新生成zip
                 */
                if (deleteLargestLogFile()) {
                    prepareLogs();
                }
            }
        }


        /**
         * 删除文件夹中文件最大的一个
         *
         * @return
         */
        private boolean deleteLargestLogFile() {
            File logDirFile = new File(SdkDirectory.logDir);
            if (!logDirFile.exists()) {
                return false;
            }

            File[] files = logDirFile.listFiles();
            if (files == null || files.length == 0) {
                return false;
            }

            // Linear scan by length(); on a tie the earlier entry wins because the comparison is
            // strict.
            File largest = files[0];

            for (int i = 1; i < files.length; ++i) {
                File file = files[i];
                if (file.length() > largest.length()) {
                    largest = file;
                }
            }

            // Contents are cleared first so delete() can succeed when the largest entry is a
            // directory. Only a true result makes prepareLogs zip again, so a failed delete ends
            // the retry loop.
            FileUtil.clearDirectory(largest);
            return largest.delete();
        }

        private void deleteStaleLogs() {
            File logDirFile = new File(SdkDirectory.logDir);
            if (!logDirFile.exists()) {
                return;
            }

            File[] files = logDirFile.listFiles();
            if (files == null) {
                return;
            }

            // Entries whose absolute path, not just the name, contains today's date in yyyyMMdd
            // form are kept.
            String currentDate = DateUtils.formatCurrentTime("yyyyMMdd");

            for (File subFile : files) {
                if (subFile.getAbsolutePath().contains(currentDate)) {//如果是当天的跳过
                    continue;
                }
                // Plain files are deleted; directories are passed to FileUtil.clearDirectory, and
                // the directory entry itself is left in place.
                if (subFile.isFile()) {
                    subFile.delete();
                } else {
                    FileUtil.clearDirectory(subFile);
                }
            }
        }
    }

    /**
     * Sends client_crash_2 only when a last crash time is stored, then clears that time so the
     * same crash is reported once.
     */
    private static void reportCrash() {
        String crashTime = AppSettings.getLastCrashTime();
        if (StringUtils.isNotEmpty(crashTime)) {
            ReportBuilder reportBuilder = ReportBuilder.create("client_crash_2");
            reportBuilder.addParam("crash_time", crashTime);
            reportBuilder.send(CCGRoomSDKMgr.mContext);
            AppSettings.setLastCrashTime("");
        }
    }

    /**
     * <p>拉取上传路径。</p>
     */
    private static void uploadLogFiles() {
        Log.i("LogFileUpload", "start doUploadLogFiles");
        HttpRequestHelper.sendClientLog(new JsonCallback() {
            @Override
            public void onError(Exception error, int errorCode) {
                Log.i("LogFileUpload", "getUploadOrDownloadUrl error:" + errorCode);
                reportUploadFailure(CCGRoomSDKMgr.mContext, "has_no_upload_authority", 0);
            }

            @Override
            public void onResponse(JSONObject objRoot, int statusCode) {
                // Goes on only when code equals ok (ignoring case) and both upload_url and
                // download_url are non-empty; every other outcome is reported as
                // has_no_upload_authority.
                String code = objRoot.optString("code");
                Log.i("LogFileUpload", "getUploadOrDownloadUrl onResponse:" + code);
                if ("ok".equalsIgnoreCase(code)) {
                    JSONObject data = objRoot.optJSONObject("data");
                    String uploadurl = data.optString("upload_url");
                    String downurl = data.optString("download_url");
                    // The order matters: FileUploadTask uploads to index 0 and reports index 1 as
                    // the result.
                    String[] uploadUrls = new String[]{uploadurl, downurl};
                    Log.i("LogFileUpload",
                            String.format(Locale.getDefault(), "getUploadOrDownloadUrl success: uploadurl:%s, downurl:%s", uploadUrls[0], uploadUrls[1]));
                    if (StringUtils.isNotEmpty(uploadUrls[0])
                            && StringUtils.isNotEmpty(uploadUrls[1])) {
                        Log.i("LogFileUpload", "execute upload logs working");
                        uploadExecutor.execute(new UploadDebugFileTask(uploadUrls));
                    } else {
                        reportUploadFailure(CCGRoomSDKMgr.mContext, "has_no_upload_authority", 0);
                    }
                } else {
                    reportUploadFailure(CCGRoomSDKMgr.mContext, "has_no_upload_authority", 0);
                }

            }
        });
    }

    /**
     * A fileSize of 0 leaves out the size parameter; only the size check passes a real value.
     */
    private static void reportUploadFailure(Context context, String errorCode, long fileSize) {
        ReportBuilder reportBuilder = ReportBuilder.create("upload_debug_failed");
        reportBuilder.addParam("rc", errorCode);
        reportBuilder.addParamIf("size", fileSize, fileSize > 0);
        reportBuilder.send(context);
    }

    /**
     * <p>尝试上传。</p>
     */
    public static void uploadPendingLogs() {
        //正在上传
        if (uploadInProgress) {
            return;
        }

        // Nothing happens unless a crash or a room entry has been flagged.
        boolean hasCrash = AppSettings.hasCrashLogFlag();
        boolean hasEnterRoom = AppSettings.hasEnterRoom();
        if (hasCrash || hasEnterRoom) {
            uploadLogFiles();

            // reportCrash runs right after the URL request is sent, whether or not the upload
            // later succeeds.
            if (hasCrash) {
                Log.i("LogFileUpload", "LocalLogFileUploadUtil has crash log and upload", false);
                reportCrash();
            }

            if (hasEnterRoom) {
                Log.i("LogFileUpload", "LocalLogFileUploadUtil has enter room log and upload", false);
                // The room-entry flag is cleared as soon as the request is sent, whatever its
                // result, while the crash flag stays set until an upload succeeds.
                AppSettings.setHasEnterRoom(false);
            }
        }
    }

}
