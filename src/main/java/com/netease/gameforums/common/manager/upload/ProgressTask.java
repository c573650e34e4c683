/*
 * Carries a progress update to the main thread. callProgress posts it through
 * RxUtils.runOnMainThread when called from another thread, storing both sizes so that later
 * updates cannot change this one. onError passes throwables to CallbackHelper.
 */
package com.netease.gameforums.common.manager.upload;

import com.netease.gameforums.baselib.interfaces.callbacks.CallbackHelper;
import com.netease.gameforums.baselib.interfaces.callbacks.ResultCallback2;

public final class ProgressTask implements ResultCallback2 {
    private final UploadManager manager;
    private final UploadCallback callback;
    private final long loadedSize;
    private final long totalSize;

    @Override
    public final void onCall(Object obj) {
        UploadManager uploadManager = this.manager;
        UploadCallback uploadCallback = this.callback;
        long loaded = this.loadedSize;
        long total = this.totalSize;
        // Re-enters callProgress through dispatchProgress; on the main thread that reaches
        // onProgress directly, with the two sizes in the order they were captured.
        uploadManager.dispatchProgress(uploadCallback, loaded, total, (Void) obj);
    }

    @Override
    public void onError(Throwable th) {
        CallbackHelper.handleError(this, th);
    }

    public ProgressTask(UploadManager uploadManager, UploadCallback uploadCallback, long loadedSize, long totalSize) {
        this.manager = uploadManager;
        this.callback = uploadCallback;
        this.loadedSize = loadedSize;
        this.totalSize = totalSize;
    }
}
