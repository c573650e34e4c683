/*
 * Adapts ModuleManager.safeRun's callback to InnerViewHolder: the argument it receives is cast to
 * FriendCircleService and passed to the holder's sendAddFriend.
 */
package com.netease.gameforums.modules.im.ui.recommand;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.router.modules.FriendCircleService;

public final class AddFriendCallback implements SimpleCallback {
  private final RecommandFriendActivity.InnerViewHolder holder;

  public AddFriendCallback(RecommandFriendActivity.InnerViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public final void onCall(Object arg) {
    // An argument of any other type fails here with a ClassCastException.
    holder.sendAddFriend((FriendCircleService) arg);
  }
}
