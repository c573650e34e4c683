/*
 * Binds the activity's pull-to-refresh list into rvContent from the root view and clears it on
 * unbind. The target is nulled on the first unbind, so a second call throws IllegalStateException.
 */
package com.netease.gameforums.modules.me.ui.friendcircle;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.ui.ids3.ViewIds;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.PullRefreshRecyclerView;

public class FriendCircleAlbumActivity_ViewBinding implements Unbinder {
  private FriendCircleAlbumActivity target;

  @UiThread
  public FriendCircleAlbumActivity_ViewBinding(FriendCircleAlbumActivity target, View source) {
    this.target = target;

    // Throws unless the layout holds this id as a PullRefreshRecyclerView, so initViews can use
    // rvContent without a null check.
    target.rvContent = Utils.findRequiredViewAsType(source, ViewIds.rv_content, "field 'rvContent'", PullRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendCircleAlbumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
  }
}
