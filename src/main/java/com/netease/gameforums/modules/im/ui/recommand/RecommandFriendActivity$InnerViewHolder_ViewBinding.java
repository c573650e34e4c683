/*
 * Binds the five views of one recommended-friend row into InnerViewHolder's fields through
 * ButterKnife, and routes taps on the add button to addFriend. The constructor finds each view in
 * the row's root view. unbind reverses this by clearing the fields and detaching the click
 * listener.
 */
package com.netease.gameforums.modules.im.ui.recommand;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resource.ids.ResourceIds;

import com.netease.gameforums.common.widget.UserAvatarLayout;
import com.netease.gameforums.ui.widget.textview.NETextView;

public class RecommandFriendActivity$InnerViewHolder_ViewBinding implements Unbinder {
  private RecommandFriendActivity.InnerViewHolder target;

  /**
   * Kept so unbind can still reach the button after the target's field is cleared and remove its
   * click listener.
   */
  private View addFriendView;

  @UiThread
  public RecommandFriendActivity$InnerViewHolder_ViewBinding(final RecommandFriendActivity.InnerViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mLayoutAvatar = Utils.findRequiredViewAsType(source, ResourceIds.layout_avatar, "field 'mLayoutAvatar'", UserAvatarLayout.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, ResourceIds.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvRank = Utils.findRequiredViewAsType(source, ResourceIds.tv_rank, "field 'mTvRank'", TextView.class);
    target.mTvHasApply = Utils.findRequiredViewAsType(source, ResourceIds.tv_has_apply, "field 'mTvHasApply'", TextView.class);
    // Looked up as a plain View first because it serves both a field and a click handler; castView
    // then narrows it to NETextView for the field.
    view = Utils.findRequiredView(source, ResourceIds.tv_add_friend, "field 'mTvAddFriend' and method 'addFriend'");
    target.mTvAddFriend = Utils.castView(view, ResourceIds.tv_add_friend, "field 'mTvAddFriend'", NETextView.class);
    addFriendView = view;
    // DebouncingOnClickListener forwards to doClick, so repeated quick taps do not each start a
    // friend request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.addFriend();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommandFriendActivity.InnerViewHolder target = this.target;
    // Guards against a second unbind, since target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutAvatar = null;
    target.mTvUserName = null;
    target.mTvRank = null;
    target.mTvHasApply = null;
    target.mTvAddFriend = null;

    // Removing the listener drops the anonymous listener's reference to the holder.
    addFriendView.setOnClickListener(null);
    addFriendView = null;
  }
}
