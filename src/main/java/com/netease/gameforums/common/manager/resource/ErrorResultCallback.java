/*
 * Captures an error at construction and, once a result arrives, hands that error together with the
 * result cast to Void to onErrorResult of the wrapped fetch callback.
 */
package com.netease.gameforums.common.manager.resource;

import com.netease.gameforums.baselib.interfaces.callbacks.CallbackHelper;
import com.netease.gameforums.baselib.interfaces.callbacks.ResultCallback2;

public final class ErrorResultCallback implements ResultCallback2 {

    private final GameResourceManager.OnFetchResourceCallback callback;

    /**
     * Fixed when the adapter is built; the error reported is this one, never anything passed to
     * onCall.
     */
    private final Throwable error;

    public ErrorResultCallback(GameResourceManager.OnFetchResourceCallback callback, Throwable error) {

        this.callback = callback;

        this.error = error;
    }

    @Override
    public final void onCall(Object obj) {

        this.callback.onErrorResult(this.error, (Void) obj);
    }

    @Override
    public void onError(Throwable throwable) {

        CallbackHelper.handleError(this, throwable);
    }
}
