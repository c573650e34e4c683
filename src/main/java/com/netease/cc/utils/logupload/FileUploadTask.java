/*
 * Uploads one local file with a single multipart POST and reports the outcome through an
 * UploadCallback. start checks the path and stores it, then doUpload builds and enqueues the
 * request. The HTTP callback later sets the final status and calls either onSuccess with the
 * second URL of the pair or onFail with an error code. The status field moves through the status
 * constants and is written to the log on each change. describeError turns an error code into the
 * short label used in failure reports.
 */
package com.netease.cc.utils.logupload;

import app.core.base.common.http.callback.StringCallback;
import app.core.base.common.http.request.HttpRequest;
import app.net.http.HttpClient2;
import app.net.http.PostFileBuilder;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.FileUtil;

import java.io.File;

import okhttp3.MediaType;

public class FileUploadTask {

    private HttpRequest request;
    private String filePath;

    /**
     * 1,048,576 bytes; LogFileUploader multiplies it by 10 for its zip size limit.
     */
    static final int FILE_PART_SIZE = 1024 * 1024; // 1M

    public static final int FILE_UPLOAD_FAIL_ERROR_CODE_SIZE_EXCEED = 1;

    public static final int FILE_UPLOAD_FAIL_ERROR_CODE_CCTOKEN = 2;

    public static final int FILE_UPLOAD_FAIL_ERROR_CODE_UPLOAD_TOKEN = 3;

    public static final int FILE_UPLOAD_FAIL_ERROR_CODE_UPLOAD_FILE_ERROR = 4;

    public static final int FILE_UPLOAD_FAIL_ERROR_CODE_UPLOAD_FILE_NOT_EXIST = 5;


    public static final int FILE_UPLOAD_STATUS_NONE = 0;

    public static final int FILE_UPLOAD_STATUS_START = 1;

    public static final int FILE_UPLOAD_STATUS_UPLOAD_FILE = 4;

    public static final int FILE_UPLOAD_STATUS_UPLOAD_FILE_SUCCESS = 5;

    public static final int FILE_UPLOAD_STATUS_UPLOAD_FILE_FAIL = 6;

    private int status = FILE_UPLOAD_STATUS_NONE;

    /**
     * Logs the old and new value before overwriting, so the log records every transition.
     */
    private void setStatus(int status) {
        Log.i("yks FileUploadTask setStatus", String.format("curStatus = %s newStatus = %s", this.status, status), false);
        this.status = status;
    }

    /**
     * Clears the previous request and status so the object can be started again. A missing file
     * fails with code 5 on the caller's thread, before any request exists.
     */
    public void start(String filePath, String[] downloadUrls, FileUploadLauncher.UploadCallback callback) {
        request = null;

        setStatus(FILE_UPLOAD_STATUS_NONE);

        if (!FileUtil.fileExists(filePath)) {
            callback.onFail(FILE_UPLOAD_FAIL_ERROR_CODE_UPLOAD_FILE_NOT_EXIST);
            return;
        }
        this.filePath = filePath;

        setStatus(FILE_UPLOAD_STATUS_START);

        setStatus(FILE_UPLOAD_STATUS_UPLOAD_FILE);
        doUpload(downloadUrls, callback);
    }


    /**
     * 执行上传
     *
     * @param callback
     */
    private void doUpload(final String[] downloadUrls, final FileUploadLauncher.UploadCallback callback) {
        // Second existence check, made just before the file is attached; it also fails with code
        // 5.
        File file = new File(filePath);
        if (!file.exists()) {
            callback.onFail(FILE_UPLOAD_FAIL_ERROR_CODE_UPLOAD_FILE_NOT_EXIST);
            return;
        }

        PostFileBuilder req = HttpClient2.newPostFileBuilder();
        // Index 0 of the pair is the upload target; index 1 is only passed back on success.
        req.setUrl(downloadUrls[0]);
        req.setFile(file);
        req.setMediaType(MediaType.parse("multipart/form-data"));
        req.addHeader("Content-Type", "multipart/form-data");
        req.addHeader("x-amz-acl", "public-read");
        request = req.build();

        // The same value of 90000 is used for the connect, read and write timeouts.
        final long readWriteConnectionTimeout = 90000;
        request.connectTimeout(readWriteConnectionTimeout);
        request.readTimeout(readWriteConnectionTimeout);
        request.writeTimeout(readWriteConnectionTimeout);

        request.enqueue(new StringCallback() {
            @Override
            public void onError(Exception err, int statusCode) {
                String description = err.getCause() != null ? err.getCause().toString() : "null";
                Log.e("FileUploadTask", "onError statusCode:" + statusCode + ", err:" + description, false);
                setStatus(FILE_UPLOAD_STATUS_UPLOAD_FILE_FAIL);
                callback.onFail(FILE_UPLOAD_FAIL_ERROR_CODE_UPLOAD_FILE_ERROR);
            }

            @Override
            public void onResponse(String s, int statusCode) {
                Log.i("FileUploadTask", "onResponse statusCode:" + statusCode + ", resp:" + s);
                // Only an exact 200 counts as success; any other status, e.g. 201 or 403, becomes
                // code 4.
                if (statusCode == 200) {
                    setStatus(FILE_UPLOAD_STATUS_UPLOAD_FILE_SUCCESS);
                    callback.onSuccess(downloadUrls[1]);
                } else {
                    setStatus(FILE_UPLOAD_STATUS_UPLOAD_FILE_FAIL);
                    callback.onFail(FILE_UPLOAD_FAIL_ERROR_CODE_UPLOAD_FILE_ERROR);
                }
            }
        });
    }


    /**
     * Codes 1 to 4 map to fixed labels; 5 (file missing) and any unknown code fall through to
     * other.
     */
    public static String describeError(int errorCode) {
        if (errorCode == FILE_UPLOAD_FAIL_ERROR_CODE_SIZE_EXCEED) {
            return "sizeexceed";
        } else if (errorCode == FILE_UPLOAD_FAIL_ERROR_CODE_CCTOKEN) {
            return "cctoken";
        } else if (errorCode == FILE_UPLOAD_FAIL_ERROR_CODE_UPLOAD_TOKEN) {
            return "getUploadFileToken";
        } else if (errorCode == FILE_UPLOAD_FAIL_ERROR_CODE_UPLOAD_FILE_ERROR) {
            return "uploadfile";
        }
        return "other";
    }
}
