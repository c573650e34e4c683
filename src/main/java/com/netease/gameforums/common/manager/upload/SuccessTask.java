/*
 * Carries an upload result to the main thread. callSuccess posts this when it runs on another
 * thread, and onCall passes the stored result through dispatchSuccess back into callSuccess, which
 * then calls onSuccess directly.
 */
package com.netease.gameforums.common.manager.upload;

import com.netease.gameforums.baselib.interfaces.callbacks.CallbackHelper;
import com.netease.gameforums.baselib.interfaces.callbacks.ResultCallback2;

public final class SuccessTask implements ResultCallback2 {
    private final UploadManager manager;
    private final UploadCallback callback;
    /**
     * Held as Object, so the generic type checked at callSuccess is erased here and restored only
     * by the callback's own type.
     */
    private final Object result;

    @Override
    public final void onCall(Object obj) {
        UploadManager uploadManager = this.manager;
        UploadCallback uploadCallback = this.callback;
        Object value = this.result;
        uploadManager.dispatchSuccess(uploadCallback, value, (Void) obj);
    }

    @Override
    public void onError(Throwable th) {
        CallbackHelper.handleError(this, th);
    }

    public SuccessTask(UploadManager uploadManager, UploadCallback uploadCallback, Object result) {
        this.manager = uploadManager;
        this.callback = uploadCallback;
        this.result = result;
    }
}
