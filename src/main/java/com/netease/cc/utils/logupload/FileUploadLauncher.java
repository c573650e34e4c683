/*
 * Entry point for one file upload: it rejects a null callback, then creates a FileUploadTask,
 * starts it and returns it. The result comes later through UploadCallback.
 */
package com.netease.cc.utils.logupload;

public class FileUploadLauncher {

    /**
     * 开始上传
     *
     * @param uploadUrls
     * @param filePath
     * @param callback
     * @return
     */
    public static FileUploadTask upload(String[] uploadUrls, String filePath, UploadCallback callback) {
        if (null == callback) {
            throw new IllegalArgumentException("callback cannot be null");
        }
        final FileUploadTask task = new FileUploadTask();
        task.start(filePath, uploadUrls, callback);
        return task;
    }


    public static interface UploadCallback {
        public void onSuccess(String downloadUrl);

        /**
         * Receives one of the FileUploadTask error constants, e.g. 5 when the file does not exist.
         */
        public void onFail(int errorCode);
    }
}
