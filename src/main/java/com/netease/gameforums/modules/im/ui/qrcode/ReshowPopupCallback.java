/*
 * Delayed callback that reopens MyQrCodeActivity's friend-application popup when called. It casts
 * its argument to Long and hands errors to CallbackHelper.ignoreError.
 */
package com.netease.gameforums.modules.im.ui.qrcode;

import com.netease.gameforums.baselib.interfaces.callbacks.CallbackHelper;

public final class ReshowPopupCallback implements com.netease.gameforums.baselib.interfaces.callbacks.ResultCallback2 {
  private final MyQrCodeActivity activity;

  public ReshowPopupCallback(MyQrCodeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCall(Object l) {
    activity.reshowReceiveApplyPopup((Long) l);
  }

  @Override
  public void onError(Throwable throwable) {
    CallbackHelper.ignoreError(this, throwable);
  }
}
