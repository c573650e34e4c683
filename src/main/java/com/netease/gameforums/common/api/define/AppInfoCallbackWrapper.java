/*
 * Callback that ignores its argument and starts Define.fetchGlobalAppInfo again with the held
 * callback; GlobalAppInfoCallback schedules it 2 s after a response whose time is 0, and any error
 * goes to CallbackHelper.ignoreError.
 */
package com.netease.gameforums.common.api.define;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;

public final class AppInfoCallbackWrapper implements com.netease.gameforums.baselib.interfaces.callbacks.ResultCallback2 {
    private final SimpleCallback callback;

    public AppInfoCallbackWrapper(SimpleCallback callback) {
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
