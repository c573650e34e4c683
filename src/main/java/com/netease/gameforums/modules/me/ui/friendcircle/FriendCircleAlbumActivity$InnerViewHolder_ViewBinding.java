/*
 * Binds the photo tile's NEImageView into an InnerViewHolder and clears it on unbind. After the
 * first unbind the target is null, so any later unbind throws IllegalStateException.
 */
package com.netease.gameforums.modules.me.ui.friendcircle;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.ui.ids3.ViewIds;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.gameforums.ui.widget.imageview.NEImageView;

public class FriendCircleAlbumActivity$InnerViewHolder_ViewBinding implements Unbinder {
  private FriendCircleAlbumActivity.InnerViewHolder target;

  @UiThread
  public FriendCircleAlbumActivity$InnerViewHolder_ViewBinding(
      FriendCircleAlbumActivity.InnerViewHolder target, View source) {
    this.target = target;

    // A missing id or a view that is not an NEImageView throws here rather than leaving ivPhoto
    // null.
    target.ivPhoto = Utils.findRequiredViewAsType(source, ViewIds.iv_photo, "field 'ivPhoto'", NEImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendCircleAlbumActivity.InnerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
  }
}
