/*
 * Forwards a delivered FriendCircleService to the held MobaHomeDataFragment by calling its
 * onAppLoginReady method, letting the fragment receive the service through a SimpleCallback.
 */
package com.netease.gameforums.modules.data.ui;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.router.modules.FriendCircleService;

public final class DataRouterCallback implements SimpleCallback<FriendCircleService> {
  /**
   * The fragment that receives the service; it is fixed at construction.
   */
  private final MobaHomeDataFragment fragment;

  public DataRouterCallback(MobaHomeDataFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onCall(FriendCircleService service) {
    fragment.onAppLoginReady(service);
  }
}
