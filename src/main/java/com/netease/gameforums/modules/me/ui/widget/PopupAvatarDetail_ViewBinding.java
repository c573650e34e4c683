/*
 * Attaches a PopupAvatarDetail to the views in its content layout. The constructor finds each
 * required id, casts it and stores it on the target, and wires the close view's click to dismiss.
 * unbind nulls those fields and removes that listener, and it may run only once.
 */
package com.netease.gameforums.modules.me.ui.widget;

import app.ui.ids3.ViewIds;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.gameforums.ui.widget.imageview.NEImageView;

public class PopupAvatarDetail_ViewBinding implements Unbinder {
  private PopupAvatarDetail target;

  /**
   * Kept so unbind can still detach the close listener after target.ivClose has been nulled.
   */
  private View ivCloseView;

  @UiThread
  public PopupAvatarDetail_ViewBinding(PopupAvatarDetail target, View source) {
    this.target = target;

    View view;
    target.ivAvatar = Utils.findRequiredViewAsType(source, ViewIds.iv_avatar, "field 'ivAvatar'", NEImageView.class);
    target.ivFrame = Utils.findRequiredViewAsType(source, ViewIds.iv_frame, "field 'ivFrame'", NEImageView.class);
    target.tvAvatarName = Utils.findRequiredViewAsType(source, ViewIds.tv_avatar_name, "field 'tvAvatarName'", TextView.class);
    target.tvAvatarDesc = Utils.findRequiredViewAsType(source, ViewIds.tv_avatar_desc, "field 'tvAvatarDesc'", TextView.class);
    // If an id is missing or the view has the wrong type, findRequiredView or castView throws
    // IllegalStateException naming the quoted field.
    view = Utils.findRequiredView(source, ViewIds.iv_close, "field 'ivClose' and method 'dismiss'");
    target.ivClose = Utils.castView(view, ViewIds.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    // The debounced listener ignores a repeat tap that arrives before the first one has been
    // dispatched, so dismiss is not called twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismiss();
      }
    });
    target.ivBg = Utils.findRequiredViewAsType(source, ViewIds.iv_bg, "field 'ivBg'", NEImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopupAvatarDetail target = this.target;
    // A second unbind finds target null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.ivFrame = null;
    target.tvAvatarName = null;
    target.tvAvatarDesc = null;
    target.ivClose = null;
    target.ivBg = null;

    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
