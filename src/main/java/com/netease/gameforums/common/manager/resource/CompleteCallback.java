/*
 * ResultCallback2 adapter that calls onFinish on the wrapped fetch callback with the result cast
 * to Void; errors are handed to CallbackHelper.handleError.
 */
package com.netease.gameforums.common.manager.resource;

import com.netease.gameforums.baselib.interfaces.callbacks.CallbackHelper;
import com.netease.gameforums.baselib.interfaces.callbacks.ResultCallback2;

public final class CompleteCallback implements ResultCallback2 {

    private final GameResourceManager.OnFetchResourceCallback callback;

    public CompleteCallback(GameResourceManager.OnFetchResourceCallback callback) {

        this.callback = callback;
    }

    @Override
    public final void onCall(Object obj) {

        // A non-null result would throw ClassCastException here, since Void has no instances.
        this.callback.onFinish((Void) obj);
    }

    @Override
    public void onError(Throwable throwable) {

        CallbackHelper.handleError(this, throwable);
    }
}
