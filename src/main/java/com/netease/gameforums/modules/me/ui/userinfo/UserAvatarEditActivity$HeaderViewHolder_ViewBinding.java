/*
 * Binds the avatar image view for the avatar header holder: the constructor finds the view under
 * the given source and stores it on the holder. unbind clears the holder's field and the binding's
 * target, so a second unbind throws.
 */
package com.netease.gameforums.modules.me.ui.userinfo;

import app.ui.ids3.ViewIds;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.gameforums.ui.widget.imageview.NEImageView;

public class UserAvatarEditActivity$HeaderViewHolder_ViewBinding implements Unbinder {
  private UserAvatarEditActivity.HeaderViewHolder target;

  @UiThread
  public UserAvatarEditActivity$HeaderViewHolder_ViewBinding(
      UserAvatarEditActivity.HeaderViewHolder target, View source) {
    this.target = target;

    // Throws if the source has no such view or the view is not an NEImageView; the quoted field
    // name goes into that error message.
    target.ivAvatar = Utils.findRequiredViewAsType(source, ViewIds.iv_avatar, "field 'ivAvatar'", NEImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAvatarEditActivity.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
  }
}
