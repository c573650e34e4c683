/*
 * Fills a grid cell holder's avatar image view from the cell's root view when the binding is
 * built. unbind later drops both the holder reference and its view field, and a second unbind
 * throws.
 */
package com.netease.gameforums.modules.me.ui.userinfo;

import app.ui.ids3.ViewIds;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.gameforums.ui.widget.imageview.NEImageView;

public class UserAvatarEditActivity$InnerViewHolder_ViewBinding implements Unbinder {
  private UserAvatarEditActivity.InnerViewHolder target;

  @UiThread
  public UserAvatarEditActivity$InnerViewHolder_ViewBinding(
      UserAvatarEditActivity.InnerViewHolder target, View source) {
    this.target = target;

    // A missing view or a view of another type fails here at once, with the quoted field name in
    // the message.
    target.ivAvatar = Utils.findRequiredViewAsType(source, ViewIds.iv_avatar, "field 'ivAvatar'", NEImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAvatarEditActivity.InnerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
  }
}
