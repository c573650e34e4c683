/*
 * ResultCallback2 adapter that forwards a result, cast to Void, to onSuccess of the wrapped fetch
 * callback and routes failures through CallbackHelper.handleError with itself as source.
 */
package com.netease.gameforums.common.manager.resource;

import com.netease.gameforums.baselib.interfaces.callbacks.CallbackHelper;
import com.netease.gameforums.baselib.interfaces.callbacks.ResultCallback2;

public final class SuccessCallback implements ResultCallback2 {

    private final GameResourceManager.OnFetchResourceCallback callback;

    public SuccessCallback(GameResourceManager.OnFetchResourceCallback callback) {

        this.callback = callback;
    }

    @Override
    public final void onCall(Object obj) {

        // Only a null result passes the Void cast.
        this.callback.onSuccess((Void) obj);
    }

    @Override
    public void onError(Throwable throwable) {

        CallbackHelper.handleError(this, throwable);
    }
}
