/*
 * Hands a delivered ModuleMeService to MobaHomeFriendFragment.bindAccountFromMe; the empty view's
 * click uses it to start first-time role binding after SDK login.
 */
package com.netease.gameforums.modules.friends.ui;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.router.modules.ModuleMeService;

public final class FriendMeServiceCallback implements SimpleCallback<ModuleMeService> {
  private final MobaHomeFriendFragment fragment;

  public FriendMeServiceCallback(MobaHomeFriendFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onCall(ModuleMeService service) {
    fragment.bindAccountFromMe(service);
  }
}
