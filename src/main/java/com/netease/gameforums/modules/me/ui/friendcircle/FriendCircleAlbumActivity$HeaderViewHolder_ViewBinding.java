/*
 * Binds the header row's visibility TextView into a HeaderViewHolder from the given view and
 * clears it again on unbind. Unbind works only once: a second call finds the target already null
 * and throws IllegalStateException.
 */
package com.netease.gameforums.modules.me.ui.friendcircle;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.ui.ids3.ViewIds;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FriendCircleAlbumActivity$HeaderViewHolder_ViewBinding implements Unbinder {
  private FriendCircleAlbumActivity.HeaderViewHolder target;

  @UiThread
  public FriendCircleAlbumActivity$HeaderViewHolder_ViewBinding(
      FriendCircleAlbumActivity.HeaderViewHolder target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws instead of returning null, so the header layout
    // must hold this id as a TextView.
    target.tvVisible = Utils.findRequiredViewAsType(source, ViewIds.tv_visible, "field 'tvVisible'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendCircleAlbumActivity.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVisible = null;
  }
}
