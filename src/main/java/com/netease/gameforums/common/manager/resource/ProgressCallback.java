/*
 * Freezes a progress percent and stage at construction and reports them, with the result cast to
 * Void, through onProgress of the wrapped fetch callback, so each progress step needs its own
 * adapter instance.
 */
package com.netease.gameforums.common.manager.resource;

import com.netease.gameforums.baselib.interfaces.callbacks.CallbackHelper;
import com.netease.gameforums.baselib.interfaces.callbacks.ResultCallback2;

public final class ProgressCallback implements ResultCallback2 {

    private final GameResourceManager.OnFetchResourceCallback callback;

    /**
     * Stored exactly as given, with no range check, so the receiver sees the captured values
     * unchanged.
     */
    private final int percent;
    private final int stage;

    public ProgressCallback(GameResourceManager.OnFetchResourceCallback callback, int percent, int stage) {

        this.callback = callback;
        this.percent = percent;
        this.stage = stage;
    }

    @Override
    public final void onCall(Object obj) {

        this.callback.onProgress(this.percent, this.stage, (Void) obj);
    }

    @Override
    public void onError(Throwable throwable) {

        CallbackHelper.handleError(this, throwable);
    }
}
