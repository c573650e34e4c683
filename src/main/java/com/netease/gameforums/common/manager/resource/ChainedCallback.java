/*
 * Adapts a result so it is forwarded, cast to Void, to another ResultCallback2; failures go to
 * CallbackHelper.handleError with this adapter as source.
 */
package com.netease.gameforums.common.manager.resource;

import com.netease.gameforums.baselib.interfaces.callbacks.CallbackHelper;
import com.netease.gameforums.baselib.interfaces.callbacks.ResultCallback2;

public final class ChainedCallback implements ResultCallback2 {

    private final ResultCallback2 next;

    public ChainedCallback(ResultCallback2 chainedCallback) {

        this.next = chainedCallback;
    }

    @Override
    public final void onCall(Object obj) {

        // Null is the only value the Void cast accepts, so callers must pass an empty result.
        this.next.onCall((Void) obj);
    }

    @Override
    public void onError(Throwable throwable) {

        CallbackHelper.handleError(this, throwable);
    }
}
