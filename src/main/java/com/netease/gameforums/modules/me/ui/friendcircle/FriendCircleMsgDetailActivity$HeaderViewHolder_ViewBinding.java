/*
 * Binds the five header views of a FriendCircleMsgDetailActivity.HeaderViewHolder from a source
 * view and clears them again on unbind. The constructor looks up each view by id and casts it to
 * the field's type. unbind may run only once, and afterwards the holder's view fields are null.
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

public class FriendCircleMsgDetailActivity$HeaderViewHolder_ViewBinding implements Unbinder {
  private FriendCircleMsgDetailActivity.HeaderViewHolder target;

  @UiThread
  public FriendCircleMsgDetailActivity$HeaderViewHolder_ViewBinding(
      FriendCircleMsgDetailActivity.HeaderViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found under source or if the view has another
    // type, so the header layout must contain all five ids.
    target.viewAvatar = Utils.findRequiredViewAsType(source, ViewIds.view_avatar, "field 'viewAvatar'", UserAvatarLayout.class);
    target.tvNick = Utils.findRequiredViewAsType(source, ViewIds.tv_nick, "field 'tvNick'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, ViewIds.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, ViewIds.tv_content, "field 'tvContent'", EmojiTextView.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, ViewIds.tv_comment_count, "field 'tvCommentCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendCircleMsgDetailActivity.HeaderViewHolder target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewAvatar = null;
    target.tvNick = null;
    target.tvTime = null;
    target.tvContent = null;
    target.tvCommentCount = null;
  }
}
