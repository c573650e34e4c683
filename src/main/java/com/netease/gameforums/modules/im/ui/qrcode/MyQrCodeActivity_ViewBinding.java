/*
 * Connects MyQrCodeActivity's five view fields to views under the given root and routes taps on
 * the scan layout to toScan through a debouncing click listener. unbind clears the fields and
 * removes the listener, and it can succeed only once.
 */
package com.netease.gameforums.modules.im.ui.qrcode;

import app.resource.ids.ResourceIds;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.gameforums.ui.widget.imageview.NEImageView;
import com.netease.gameforums.ui.widget.layout.NELinearLayout;

public class MyQrCodeActivity_ViewBinding implements Unbinder {
  private MyQrCodeActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same view that received it.
   */
  private View scanView;

  @UiThread
  public MyQrCodeActivity_ViewBinding(MyQrCodeActivity target, View source) {
    this.target = target;

    View view;
    target.mTvUserName = Utils.findRequiredViewAsType(source, ResourceIds.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvUserId = Utils.findRequiredViewAsType(source, ResourceIds.tv_user_id, "field 'mTvUserId'", TextView.class);
    target.mIvQrcode = Utils.findRequiredViewAsType(source, ResourceIds.iv_qrcode, "field 'mIvQrcode'", ImageView.class);
    // Fetched as a plain View first because the same view is both cast into the field and given
    // the click listener. The description names both uses for error reporting.
    view = Utils.findRequiredView(source, ResourceIds.layout_scan_qrcode, "field 'mLayoutScanQrcode' and method 'toScan'");
    target.mLayoutScanQrcode = Utils.castView(view, ResourceIds.layout_scan_qrcode, "field 'mLayoutScanQrcode'", NELinearLayout.class);
    scanView = view;
    // DebouncingOnClickListener ignores taps that follow too closely after one it handled, so a
    // quick double tap opens the scanner once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toScan();
      }
    });
    target.mIvUserAvatar = Utils.findRequiredViewAsType(source, ResourceIds.iv_user_avatar, "field 'mIvUserAvatar'", NEImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyQrCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvUserName = null;
    target.mTvUserId = null;
    target.mIvQrcode = null;
    target.mLayoutScanQrcode = null;
    target.mIvUserAvatar = null;

    // The listener refers to target, so removing it drops the view's hold on the activity.
    scanView.setOnClickListener(null);
    scanView = null;
  }
}
