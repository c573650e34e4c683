/*
 * Background step of a single photo upload. doUploadSingle hands this to RxUtils.runInBackground,
 * and onCall starts FileUploader with a PhotoUploadListener that reports back through
 * UploadManager. The fields are package-visible so that listener can read the manager and
 * callback.
 */
package com.netease.gameforums.common.manager.upload;

import app.AppContext;
import app.upload.FileUploader;

import com.netease.gameforums.baselib.interfaces.callbacks.CallbackHelper;
import com.netease.gameforums.baselib.interfaces.callbacks.ResultCallback2;

import java.io.File;
import java.io.FileNotFoundException;

class PhotoUpload implements ResultCallback2<Void> {
    final UploadManager manager;
     final FileUploader uploader;
     final String tag;
     final File file;
     final UploadCallback callback;

     PhotoUpload(UploadManager uploadManager, FileUploader fileUploader, String tag, File file, UploadCallback uploadCallback) {
        this.manager = uploadManager;
        this.uploader = fileUploader;
        this.tag = tag;
        this.file = file;
        this.callback = uploadCallback;
    }

    @Override
    public void onCall(Void unused) {
        try {
            // The tag, which is the token fetched in uploadPhoto, goes to the uploader together
            // with the file.
            uploader.upload(AppContext.getAppContext(), tag, file, new PhotoUploadListener(this));
        } catch (FileNotFoundException e) {
            manager.callError(callback, new UploadFileException("文件不存在"));
        }
    }

    @Override
    public void onError(Throwable th) {
        CallbackHelper.handleError(this, th);
    }
}
