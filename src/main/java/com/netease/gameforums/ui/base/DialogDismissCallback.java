/*
 * Adapter handed to RxUtils.runOnMainThread when a fragment dismisses its loading dialog off the
 * main thread: onCall forwards to dismissLoadingDialog, and onError passes failures to
 * CallbackHelper.handleError.
 */
package com.netease.gameforums.ui.base;

import com.netease.gameforums.baselib.interfaces.callbacks.CallbackHelper;
import com.netease.gameforums.baselib.interfaces.callbacks.ResultCallback2;

public final class DialogDismissCallback implements ResultCallback2 {
    private final NEBaseLibFragment fragment;

    public DialogDismissCallback(NEBaseLibFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCall(Object result) {
        fragment.dismissLoadingDialog(result);
    }

    @Override
    public void onError(Throwable error) {
        CallbackHelper.handleError(this, error);
    }
}
