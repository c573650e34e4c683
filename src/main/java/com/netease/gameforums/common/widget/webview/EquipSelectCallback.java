/*
 * Carries an index from the JavaScript bridge and, when invoked, passes it to
 * JsBridgeHandler.onEquipSelected. The data given to onCall is ignored, and errors go to
 * CallbackHelper.handleError.
 */
package com.netease.gameforums.common.widget.webview;

import com.netease.gameforums.baselib.interfaces.callbacks.CallbackHelper;
import com.netease.gameforums.baselib.interfaces.callbacks.ResultCallback2;

/**
 * 选择装备的回调
 */
final class EquipSelectCallback implements ResultCallback2 {
    private final JsBridgeHandler handler;
    private final int index;

    public EquipSelectCallback(JsBridgeHandler handler, int index) {
        this.handler = handler;
        this.index = index;
    }

    @Override
    public final void onCall(Object data) {
        handler.onEquipSelected(index);
    }

    @Override
    public void onError(Throwable t) {
        CallbackHelper.handleError(this, t);
    }
}
