/*
 * Carries an upload error to the main thread. When UploadManager.callError runs off the main
 * thread, it posts this object through RxUtils.runOnMainThread. onError passes any throwable to
 * CallbackHelper.
 */
package com.netease.gameforums.common.manager.upload;

import com.netease.gameforums.baselib.interfaces.callbacks.CallbackHelper;
import com.netease.gameforums.baselib.interfaces.callbacks.ResultCallback2;

public final class ErrorTask implements ResultCallback2 {
    private final UploadManager manager;
    private final UploadCallback callback;
    private final UploadFileException exception;

    @Override
    public final void onCall(Object obj) {
        UploadManager uploadManager = this.manager;
        UploadCallback uploadCallback = this.callback;
        UploadFileException uploadFileException = this.exception;
        uploadManager.dispatchError(uploadCallback, uploadFileException, (Void) obj);
    }

    @Override
    public void onError(Throwable th) {
        CallbackHelper.handleError(this, th);
    }

    public ErrorTask(UploadManager uploadManager, UploadCallback uploadCallback, UploadFileException uploadFileException) {
        this.manager = uploadManager;
        this.callback = uploadCallback;
        this.exception = uploadFileException;
    }
}
