/*
 * Carries an index from the JavaScript bridge and, when invoked, passes it to
 * JsBridgeHandler.onHeroSelected. The data given to onCall is ignored, and errors go to
 * CallbackHelper.handleError.
 */
package com.netease.gameforums.common.widget.webview;

import com.netease.gameforums.baselib.interfaces.callbacks.CallbackHelper;
import com.netease.gameforums.baselib.interfaces.callbacks.ResultCallback2;

/**
 * 选择英雄的回调
 */
final class HeroSelectCallback implements ResultCallback2 {
    private final JsBridgeHandler handler;
    private final int index;

    public HeroSelectCallback(JsBridgeHandler handler, int index) {
        this.handler = handler;
        this.index = index;
    }

    @Override
    public final void onCall(Object data) {
        handler.onHeroSelected(index);
    }

    @Override
    public void onError(Throwable t) {
        CallbackHelper.handleError(this, t);
    }
}
