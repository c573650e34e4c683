/*
 * Connects QrCodeScanActivity's mViewScanQrcode field to the view_scan_qrcode view through
 * ButterKnife, and clears it again on unbind.
 */
package com.netease.gameforums.modules.im.ui.qrcode;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resource.ids.ResourceIds;

import com.netease.gameforums.ui.widget.qrcode.QrCodeView;

public class QrCodeScanActivity_ViewBinding implements Unbinder {
  private QrCodeScanActivity target;

  @UiThread
  public QrCodeScanActivity_ViewBinding(QrCodeScanActivity target, View source) {
    this.target = target;

    // Looks the view up in source and casts it to QrCodeView; the string names the field in the
    // failure message.
    target.mViewScanQrcode = Utils.findRequiredViewAsType(source, ResourceIds.view_scan_qrcode, "field 'mViewScanQrcode'", QrCodeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QrCodeScanActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewScanQrcode = null;
  }
}
