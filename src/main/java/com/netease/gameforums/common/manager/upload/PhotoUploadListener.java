/*
 * Forwards FileUploader events for one photo to UploadManager's call* helpers, which deliver them
 * on the main thread. The numeric codes are dropped: failures pass only their message, and success
 * passes the URL as the result.
 */
package com.netease.gameforums.common.manager.upload;

import app.lib.upload.client.UploadListener;

class PhotoUploadListener implements UploadListener {
     final PhotoUpload photoUpload;

     PhotoUploadListener(PhotoUpload photoUpload) {
        this.photoUpload = photoUpload;
    }

    @Override
    public void onProgress(long loadedSize, long totalSize) {
        // The sizes reach the callback unchanged, so progress is relative to this file only.
        photoUpload.manager.callProgress(photoUpload.callback, loadedSize, totalSize);
    }

    @Override
    public void onFailure(int code, String message) {
        photoUpload.manager.callError(photoUpload.callback, new UploadFileException(message));
    }

    @Override
    public void onSuccess(int code, String url) {
        photoUpload.manager.callSuccess(photoUpload.callback, url);
    }
}
