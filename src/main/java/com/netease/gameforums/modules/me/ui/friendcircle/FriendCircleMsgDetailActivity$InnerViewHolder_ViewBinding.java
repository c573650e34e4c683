/*
 * Binds the five views of one reply row, a FriendCircleMsgDetailActivity.InnerViewHolder, from its
 * item view and clears them on unbind. Lookups go by id and cast to each field's type. The ids
 * match the header's, except that tv_reply takes the place of tv_comment_count.
 */
package com.netease.gameforums.modules.me.ui.friendcircle;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.ui.ids3.ViewIds;

import com.netease.gameforums.common.widget.UserAvatarLayout;
import com.netease.gameforums.emoji.widget.EmojiTextView;

public class FriendCircleMsgDetailActivity$InnerViewHolder_ViewBinding implements Unbinder {
  private FriendCircleMsgDetailActivity.InnerViewHolder target;

  @UiThread
  public FriendCircleMsgDetailActivity$InnerViewHolder_ViewBinding(
      FriendCircleMsgDetailActivity.InnerViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from the row layout or the view's type differs, so
    // a layout change must keep these ids.
    target.viewAvatar = Utils.findRequiredViewAsType(source, ViewIds.view_avatar, "field 'viewAvatar'", UserAvatarLayout.class);
    target.tvNick = Utils.findRequiredViewAsType(source, ViewIds.tv_nick, "field 'tvNick'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, ViewIds.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, ViewIds.tv_content, "field 'tvContent'", EmojiTextView.class);
    target.tvReply = Utils.findRequiredViewAsType(source, ViewIds.tv_reply, "field 'tvReply'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendCircleMsgDetailActivity.InnerViewHolder target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewAvatar = null;
    target.tvNick = null;
    target.tvTime = null;
    target.tvContent = null;
    target.tvReply = null;
  }
}
