/*
 * Same body as AppInfoCallbackWrapper: when called, it starts Define.fetchGlobalAppInfo again with
 * the held callback; GlobalAppInfoCallback schedules it 2 s after a response with null data, and
 * any error goes to CallbackHelper.ignoreError.
 */
package com.netease.gameforums.common.api.define;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;

public final class AppInfoRetryWrapper implements com.netease.gameforums.baselib.interfaces.callbacks.ResultCallback2 {
    private final SimpleCallback callback;

    public AppInfoRetryWrapper(SimpleCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onCall(Object never) {
        Define.fetchGlobalAppInfo(callback);
    }

    @Override
    public void onError(Throwable e) {
        com.netease.gameforums.baselib.interfaces.callbacks.CallbackHelper.ignoreError(this, e);
    }
}
