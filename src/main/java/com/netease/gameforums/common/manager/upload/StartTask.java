/*
 * Carries the start notification and file size to the main thread. callStart posts this through
 * RxUtils.runOnMainThread when not on it, and onCall returns through dispatchStart so that the
 * callback's onStart finally runs on the main thread.
 */
package com.netease.gameforums.common.manager.upload;

import com.netease.gameforums.baselib.interfaces.callbacks.CallbackHelper;
import com.netease.gameforums.baselib.interfaces.callbacks.ResultCallback2;

public final class StartTask implements ResultCallback2 {
    private final UploadManager manager;
    private final UploadCallback callback;
    private final long fileSize;

    @Override
    public final void onCall(Object obj) {
        UploadManager uploadManager = this.manager;
        UploadCallback uploadCallback = this.callback;
        long size = this.fileSize;
        uploadManager.dispatchStart(uploadCallback, size, (Void) obj);
    }

    @Override
    public void onError(Throwable th) {
        CallbackHelper.handleError(this, th);
    }

    public StartTask(UploadManager uploadManager, UploadCallback uploadCallback, long fileSize) {
        this.manager = uploadManager;
        this.callback = uploadCallback;
        this.fileSize = fileSize;
    }
}
