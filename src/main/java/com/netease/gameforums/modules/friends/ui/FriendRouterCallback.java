/*
 * Hands a delivered FriendCircleService to MobaHomeFriendFragment.startModuleFlow, which opens the
 * IM home; toContact uses it once the app login is present.
 */
package com.netease.gameforums.modules.friends.ui;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.router.modules.FriendCircleService;

public final class FriendRouterCallback implements SimpleCallback<FriendCircleService> {
  private final MobaHomeFriendFragment fragment;

  public FriendRouterCallback(MobaHomeFriendFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onCall(FriendCircleService service) {
    fragment.startModuleFlow(service);
  }
}
