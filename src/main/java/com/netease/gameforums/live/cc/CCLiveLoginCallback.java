/*
 * Bridges a ResultCallback2<Long> to CCLive: onCall forwards its Long to loginDelayed, and onError
 * defers to CallbackHelper.defaultOnError.
 */
package com.netease.gameforums.live.cc;

import com.netease.gameforums.baselib.interfaces.callbacks.CallbackHelper;
import com.netease.gameforums.baselib.interfaces.callbacks.ResultCallback2;

public final class CCLiveLoginCallback implements ResultCallback2<Long> {


    /**
     * Set once per instance; CCLive.login builds a new callback around itself on each call.
     */
    private final CCLive live;

    public CCLiveLoginCallback(CCLive live) {
        this.live = live;
    }

    @Override
    public final void onCall(Long aLong) {
        live.loginDelayed(aLong);
    }

    @Override
    public void onError(Throwable responseError) {
        CallbackHelper.defaultOnError(this, responseError);
    }
}
