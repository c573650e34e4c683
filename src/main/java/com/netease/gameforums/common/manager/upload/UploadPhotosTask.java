/*
 * Carries a photo batch from doUpload to a background thread. RxUtils.runInBackground receives
 * this task, and onCall hands the stored list, callback, cancel flag, uploader and token to
 * UploadManager.startMultiUpload, which sums the file sizes and starts the sequential chain.
 * onError passes throwables to CallbackHelper.
 */
package com.netease.gameforums.common.manager.upload;

import app.upload.FileUploader;

import com.netease.gameforums.baselib.interfaces.callbacks.CallbackHelper;
import com.netease.gameforums.baselib.interfaces.callbacks.ResultCallback2;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class UploadPhotosTask implements ResultCallback2 {
    private final UploadManager manager;
    /**
     * Raw type, so elements are checked only when startMultiUpload casts each one to File.
     */
    private final List files;
    private final UploadCallback callback;
    /**
     * Shared with the caller of uploadPhotos, who may set it at any time; uploadInternal reads it
     * before each file.
     */
    private final AtomicBoolean cancelled;
    private final FileUploader uploader;
    private final String token;

    @Override
    public final void onCall(Object obj) {
        this.manager.startMultiUpload(this.files, this.callback, this.cancelled, this.uploader, this.token, (Void) obj);
    }

    @Override
    public void onError(Throwable th) {
        CallbackHelper.handleError(this, th);
    }

    public UploadPhotosTask(UploadManager uploadManager, List list, UploadCallback uploadCallback, AtomicBoolean atomicBoolean, FileUploader fileUploader, String token) {
        this.manager = uploadManager;
        this.files = list;
        this.callback = uploadCallback;
        this.cancelled = atomicBoolean;
        this.uploader = fileUploader;
        this.token = token;
    }
}
