/*
 * Hands a delivered ModuleMeService to MobaHomeFriendFragment.bindAccount, which starts a
 * first-time role binding; toContact uses it when the SDK is logged in but the app is not.
 */
package com.netease.gameforums.modules.friends.ui;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.router.modules.ModuleMeService;

public final class FriendBindCallback implements SimpleCallback<ModuleMeService> {
  private final MobaHomeFriendFragment fragment;

  public FriendBindCallback(MobaHomeFriendFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onCall(ModuleMeService service) {
    fragment.bindAccount(service);
  }
}
