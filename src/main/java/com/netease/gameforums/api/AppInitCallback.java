/*
 * Callback passed to RxUtils.runInBackground that returns control to MobaApplication. On success
 * it runs initManagers, and errors go to CallbackHelper.handleError.
 */
package com.netease.gameforums.api;

import com.netease.gameforums.baselib.interfaces.callbacks.CallbackHelper;
import com.netease.gameforums.baselib.interfaces.callbacks.ResultCallback2;

public final class AppInitCallback implements ResultCallback2 {
    private final MobaApplication application;

    public AppInitCallback(MobaApplication application) {
        this.application = application;
    }

    @Override
    public final void onCall(Object arg) {
        // The argument is cast to Void, so only null or a Void value passes the cast.
        application.initManagers((Void) arg);
    }

    @Override
    public void onError(Throwable e) {
        CallbackHelper.handleError(this, e);
    }
}
