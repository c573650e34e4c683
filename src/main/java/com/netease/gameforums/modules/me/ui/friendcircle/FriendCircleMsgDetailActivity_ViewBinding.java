/*
 * Binds the activity's reply list and comment box from its root view and clears both fields on
 * unbind, which may be called only once.
 */
package com.netease.gameforums.modules.me.ui.friendcircle;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.ui.ids3.ViewIds;

import com.netease.gameforums.common.widget.comment.CommentBox;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.PullRefreshRecyclerView;

public class FriendCircleMsgDetailActivity_ViewBinding implements Unbinder {
  private FriendCircleMsgDetailActivity target;

  @UiThread
  public FriendCircleMsgDetailActivity_ViewBinding(FriendCircleMsgDetailActivity target,
      View source) {
    this.target = target;

    // Both views are required. A missing id or a wrong type throws, so the activity layout must
    // provide rv_content as a PullRefreshRecyclerView and comment_box as a CommentBox.
    target.rvContent = Utils.findRequiredViewAsType(source, ViewIds.rv_content, "field 'rvContent'", PullRefreshRecyclerView.class);
    target.commentBox = Utils.findRequiredViewAsType(source, ViewIds.comment_box, "field 'commentBox'", CommentBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendCircleMsgDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
    target.commentBox = null;
  }
}
